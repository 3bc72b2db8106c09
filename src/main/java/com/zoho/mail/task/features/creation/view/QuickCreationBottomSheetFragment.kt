/*
 * Bottom-sheet dialog for quick task creation that builds a QuickCreationData draft from the
 * signed-in user, the navigation arguments and the task list's current filter, and lets the user
 * set a title, an assignee and a due date before sending. onViewCreated does all of the setup in
 * order. It seeds the group, category, status, priority, assignee or due date from the bucket the
 * sheet was opened from, then registers observers and fragment-result listeners that later rewrite
 * the draft and the chip styling, and finally wires the send button and the result handler. The
 * draft is shared mutable state, and most writers replace it with a copy, so the last writer wins.
 * On dismiss, a non-blank title and the draft go to MainViewModel for restoration; otherwise the
 * restore state is cleared.
 */
package com.zoho.mail.task.features.creation.view

import account.flows.AuthManager
import app.di.HiltBottomSheetDialogFragment
import app.di.ObserverDispatcher
import app.attachments.ClickDispatcher
import app.creation.ui.QuickCreationResultHandler
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import kotlin.jvm.internal.Ref
import app.ui.binding.PersonalizationBinding
import listeners.CellItemClickListener
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.TextViewCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

@AndroidEntryPoint
class QuickCreationBottomSheetFragment : HiltBottomSheetDialogFragment(), TextWatcher, CellItemClickListener {

    /**
     * Backing field for the view binding; it is filled in onCreateView.
     */
    private var _binding: PersonalizationBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView has assigned _binding.
     */
    val binding get() = _binding!!
    var quickCreationData: QuickCreationData
    /**
     * Holds the last date passed to setDueDate; un-highlighting the due date chip resets it to the
     * current time.
     */
    var selectedDate: Date? = null
    /**
     * Set only by the single-assignee result when the picked id is "1"; updateChipSelection uses
     * it to decide whether the first chip lights up.
     */
    var firstOptionSelected: Boolean = false
    /**
     * Set only by the single-assignee result when the picked id equals the current user's zuid; it
     * drives the second chip's highlight.
     */
    var secondOptionSelected: Boolean = false
    /**
     * Set to true by a non-empty title or by any single-assignee result, and to false by an
     * emptied title.
     */
    private var allowHighlight: Boolean = false

    /**
     * Activity-scoped, so it shares the repository filter and the selection sources with the task
     * list screen.
     */
    val taskListViewModel by activityViewModels<TaskListScreenViewModel>()
    /**
     * Scoped to the parent fragment and built with this fragment's default factory, so its
     * LiveData persists across separate openings of the sheet.
     */
    val creationViewModel by viewModels<CreationViewModel>({ requireParentFragment() }, factoryProducer = { defaultViewModelProviderFactory })
    /**
     * Activity-scoped holder of the restore keys and of the quick-creation restore state written
     * in onDismiss.
     */
    val mainViewModel by activityViewModels<MainViewModel>()
    /**
     * Navigation arguments of this destination, which supply taskDetails and bucketKey.
     */
    private val bottomSheetViewModel by navArgs<QuickCreationBottomSheetFragmentArgs>()
    private val datePickerTag: String = "datePicker"
    /**
     * Fraction of the root view height used for the peek height; with a root height of 2000 px and
     * no keyboard the peek is 347 px.
     */
    val ratio = 0.1736f

    /**
     * Contacts currently chosen as assignees; onAssigneeClick passes them to the picker so they
     * show as preselected.
     */
    var assigneeList: ArrayList<OrgContacts> = arrayListOf()

    /**
     * Runs at construction, before any view exists: group and assignee both default to the current
     * user's zuid, or to an empty string when no user is signed in.
     */
    init {
        quickCreationData = QuickCreationData(
            groupId = AuthManager.getCurrentUser()?.zuid ?: "",
            assignee = AuthManager.getCurrentUser()?.zuid ?: "",
            priority = "3",
            status = "2"
        )

    }

    /**
     * setStyle must run before the dialog is created, which is why it sits in onCreate and not in
     * onCreateView.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToParent is false because the dialog, not this call, adds the root view to its
        // container.
        _binding = PersonalizationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read once here; later branches and the result handler work from this snapshot of the
        // filter.
        var selectedFilter = taskListViewModel.todoRepository.filter
        var preSelectedFilter = ""
        // Starts as the current user's zuid; the equality test at the assignee step treats an
        // unchanged value as a personal-task context.
        var groupId = AuthManager.getCurrentUser()?.zuid
        val rootView = binding.root.rootView
        // BottomSheetBehavior.from throws IllegalArgumentException if the parent view has no
        // BottomSheetBehavior attached.
        val behavior = BottomSheetBehavior.from(view.parent as View)
        // On each inset change the sheet is padded by the keyboard height and re-expanded, so the
        // input stays above the keyboard. Example: a root height of 2000 px with an 800 px
        // keyboard gives a peek height of 347 + 800 = 1147 px. The insets are returned unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { _, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            view.setPadding(0, 0, 0, imeHeight)
            behavior.peekHeight = (rootView.height * ratio).toInt() + imeHeight
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
            insets
        }
        // A group id in the navigation arguments overrides the personal default for both the local
        // groupId and the draft, along with the group name.
        val bottomSheetGroupId = bottomSheetViewModel.taskDetails.groupId
        if (!bottomSheetGroupId.isNullOrEmpty()) {
            groupId = bottomSheetViewModel.taskDetails.groupId
            quickCreationData = quickCreationData.copy(groupId = groupId)
            quickCreationData = quickCreationData.copy(groupName = bottomSheetViewModel.taskDetails.groupName)
        }
        // The category comes from the active filter's subGroupId, and a later "Category" bucket
        // may overwrite it.
        quickCreationData.catId = selectedFilter.subGroupId
        val bucketKey = bottomSheetViewModel.bucketKey
        // With no bucket key, preSelectedFilter stays empty and none of the group-by branches
        // below run.
        if (!bucketKey.isNullOrEmpty()) {
            preSelectedFilter = bottomSheetViewModel.bucketKey
            if (selectedFilter.choosenGroupBy.equals(1004) && preSelectedFilter == "3") {
                preSelectedFilter = "2"
            }
            val value = preSelectedFilter
            // The group-by of the current filter decides which draft field the bucket key fills.
            // For example, grouping by "Priority" with bucket "1" sets priority to "1". Group-by
            // values not listed leave the draft unchanged.
            when (selectedFilter.choosenGroupBy) {
                "Status" -> {
                    quickCreationData = quickCreationData.copy(status = value)
                }
                "Priority" -> {
                    quickCreationData = quickCreationData.copy(priority = value)
                }
                "Assignee" -> {
                    quickCreationData = quickCreationData.copy(assignee = value)
                    quickCreationData = quickCreationData.copy(groupName = bottomSheetViewModel.taskDetails.groupName)
                }
                "Group" -> {
                    quickCreationData = quickCreationData.copy(groupId = value)
                    quickCreationData = quickCreationData.copy(groupName = bottomSheetViewModel.taskDetails.groupName)
                }
                "Category" -> {
                    quickCreationData = quickCreationData.copy(catId = value)
                    quickCreationData = quickCreationData.copy(categoryName = bottomSheetViewModel.taskDetails.categoryName)
                }
                "", "upcoming", "Due date" -> {
                    // Derive the end date from the due date bucket the sheet was opened from
                    val endOfMonth = Calendar.getInstance()
                    // Moves this calendar to the last day of its month, keeping the current time
                    // of day.
                    endOfMonth[Calendar.DAY_OF_MONTH] = endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
                    val monthEnd = endOfMonth.time.time
                    val endOfWeek = Calendar.getInstance()
                    // Sets Saturday within the calendar's current week, where the week's
                    // boundaries follow the calendar's locale.
                    endOfWeek[Calendar.DAY_OF_WEEK] = Calendar.SATURDAY
                    val weekEnd = endOfWeek.time.time
                    Calendar.getInstance().set(Calendar.DAY_OF_MONTH, endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH))
                    val now = System.currentTimeMillis()
                    val upcomingCal = Calendar.getInstance()
                    val lastDay = endOfMonth.getActualMaximum(Calendar.DAY_OF_MONTH)
                    // This moves two months ahead and then takes the last day of that month.
                    upcomingCal.add(Calendar.MONTH, 2)
                    // Example: starting in November, two months ahead is January of the next year,
                    // and its last day is the 31st.
                    upcomingCal[Calendar.DAY_OF_MONTH] = upcomingCal.getActualMaximum(Calendar.DAY_OF_MONTH)
                    val upcomingEnd = upcomingCal.time.time
                    // Any bucket other than the four listed gives 0L, the epoch instant, which is
                    // still formatted and stored as the due date.
                    val dueTime = when (value) {
                        "thismonth" -> monthEnd
                        "today" -> now
                        "thisweek" -> weekEnd
                        "upcoming" -> upcomingEnd
                        else -> 0L
                    }
                    // The US locale keeps the digits and separators of the stored string
                    // independent of the device language.
                    val dueDate = SimpleDateFormat("MM/dd/yyyy", Locale.US).format(Date(dueTime))
                    quickCreationData = quickCreationData.copy(dueDate = dueDate)
                }
            }
        }

        // The assignee is resolved in this order: the one named in the navigation arguments, then
        // the current user when the group is still personal, and otherwise none.
        val selectedAssignee = bottomSheetViewModel.taskDetails.assignee
        if (!selectedAssignee.isNullOrEmpty()) {
            setAssigneeText(bottomSheetViewModel.taskDetails.assignee)
        } else if (groupId == AuthManager.getCurrentUser()?.zuid) {
            AuthManager.getCurrentUser()?.displayName?.let { setAssigneeText(it) }
            // The current user is added to assigneeList so that the picker opened from
            // onAssigneeClick starts with them selected; only the zuid and display-name slots
            // carry data.
            assigneeList.add(
                OrgContacts(
                    "",
                    "",
                    AuthManager.getCurrentUser()?.zuid.toString(),
                    0L,
                    arrayListOf(),
                    AuthManager.getCurrentUser()?.displayName?.toString().orEmpty(),
                    "",
                    "",
                    true,
                    "",
                    "",
                    "",
                    "",
                    0,
                    0L,
                    0,
                    0L,
                    0
                )
            )


        } else {
            // In a non-personal group with no given assignee, the draft's assignee is cleared and
            // the chip shows its placeholder.
            quickCreationData = quickCreationData.copy(assignee = "")
            setAssigneeText("")

        }

        // Loads settings for the group the draft ended up with, after the navigation override and
        // any "Group" bucket have been applied.
        taskListViewModel.loadGroupSettings(quickCreationData.groupId)
        // A mandatory custom field of the group turns the send into the full form's opener.
        taskListViewModel.getFilterSelectionSource().observe(viewLifecycleOwner, ObserverDispatcher(11, this))
        // Each filter-selection emission clears the due date chip's text and resets the assignee
        // chip to the current user's display name.
        taskListViewModel.getFilterSelectionSource().observe(viewLifecycleOwner) {
            binding.dueDate.text = ""
            AuthManager.getCurrentUser()?.displayName?.let { setAssigneeText(it) }
        }

        // The key must match the sender's key exactly. The picker hands back the chosen contacts
        // under the same key, and they stay preselected when it opens again.
        setFragmentResultListener("UICK_CREATION_ASSIGNEES_LIST") { requestKey, bundle ->
            assigneeList = bundle.getParcelableArrayList<OrgContacts>(requestKey)!!
            // Display names are joined with the default ", " separator for the chip, while the
            // draft takes zuids joined by a bare comma; two contacts with zuids x and y give
            // "x,y".
            setAssigneeText(assigneeList.joinToString { it.displayName })
            quickCreationData = quickCreationData.copy(assignee = assigneeList.joinToString(",") { it.zuid })
        }

        binding.etTaskTitle.apply {
            // Focus goes to the title field as soon as the view is set up.
            requestFocus()
            // Values published under these restore keys refill the title, the assignee chip and
            // the draft's due date string.
            mainViewModel.getLiveData<String>("restore_creation_task_title_add_key").observe(viewLifecycleOwner) {
                binding.etTaskTitle.setText(it)
            }

            mainViewModel.getLiveData<String>("restore_creation_assignee_add_key").observe(viewLifecycleOwner) {
                setRestoredAssigneeText(it)
            }
            mainViewModel.getLiveData<String>("restore_creation_due_date_add_key").observe(viewLifecycleOwner) {
                setDueDateText(it)
            }

            binding.clear.setOnClickListener {
                binding.etTaskTitle.setText("")
            }
            binding.assigneeOne.setOnClickListener {
                onAssigneeClick()
            }
            binding.first.setOnClickListener {
                updateChipSelection(it)
            }
            binding.second.setOnClickListener {
                updateChipSelection(it)
            }
            binding.dueDate.setOnClickListener {
                updateChipSelection(it)
            }
            binding.calendarIcon.setOnClickListener{
                    // The callback receives the picked Date, stores it as an MM/dd/yyyy string in
                    // the draft, and then shows it on the chip through setDueDate.
                    setCreateTaskCalendar(
                    this@QuickCreationBottomSheetFragment,
                    datePickerTag,
                    {
                        setDueDateText(SimpleDateFormat("MM/dd/yyyy").format(it))
                        setDueDate(it)
                    }
                )
            }


            // Registers this fragment as the TextWatcher, so afterTextChanged switches the clear
            // icon as the title changes.
            addTextChangedListener(this@QuickCreationBottomSheetFragment)
            val selectedAssigneeForGroup =
                taskListViewModel.getSearchQuerySource().value
            // In "Board view" the date preset comes from the list's selected bucket source;
            // otherwise it comes from the bucket key passed in the navigation arguments.
            if (selectedAssigneeForGroup != null && selectedAssigneeForGroup == "Board view") {
                val selectedGroup = taskListViewModel.getGroupIdSource().value
                if (selectedGroup != null) {
                    when (selectedGroup) {
                        "Group tasks" -> {
                            applyDatePreset(taskListViewModel.getSelectedBucketKeySource().value)
                            // In group tasks the assignee chip shows the current user only when
                            // the list is grouped by Assignee.
                            if (taskListViewModel.todoRepository.filter.choosenGroupBy == "Assignee") {
                                setAssigneeText(AuthManager.getCurrentUser()?.displayName ?: "")
                            }
                        }

                        "Personal tasks",
                        "Agenda view",
                        "Assigned to me",
                        "Created by me",
                        -> {
                            // The personal views always show the current user as the assignee; any
                            // other group value leaves the date and the assignee untouched.
                            applyDatePreset(taskListViewModel.getSelectedBucketKeySource().value)
                            setAssigneeText(AuthManager.getCurrentUser()?.displayName ?: "")
                        }

                    }
                }

            } else {
                val selectedBucket = preSelectedFilter
                val selectedGroup = taskListViewModel.getGroupIdSource().value
                if (selectedGroup != null) {
                    when (selectedGroup) {
                        "Group tasks" -> {
                            applyDatePreset(selectedBucket)
                            if (selectedFilter.choosenGroupBy == "Assignee") {
                                setAssigneeText(AuthManager.getCurrentUser()?.displayName ?: "")
                            }
                        }

                        "Personal tasks",
                        "Agenda view",
                        "Assigned to me",
                        "Created by me",
                        -> {
                            applyDatePreset(selectedBucket)
                            setAssigneeText(AuthManager.getCurrentUser()?.displayName ?: "")
                        }
                        }
                    }

                }
            // Second listener on the same field, so text changes also update allowHighlight next
            // to afterTextChanged.
            this@QuickCreationBottomSheetFragment.binding.etTaskTitle.addTextChangedListener {
                allowHighlight = it.toString().isNotEmpty()
            }
        }

        // Handles a single-assignee pick, which replaces any multi-select result. Both option
        // flags are reset first so that only the matching one is true afterwards.
        setFragmentResultListener("QUICK_CREATION_ASSIGNEE") { key: String, bundle: Bundle ->
            allowHighlight = true
            firstOptionSelected= false
            secondOptionSelected= false
            // A bundle lacking either key is ignored, and in that case only allowHighlight and the
            // two flags change.
            if (bundle.containsKey("assignee_name") && bundle.containsKey("assignee_id")
            ) {
                val assigneeId = bundle.getString("assignee_id")
                val assigneeName = bundle.getString("assignee_name").toString()
                assigneeList.clear()
                // assigneeList is reduced to this one contact, so reopening the picker preselects
                // only them.
                assigneeList.add(OrgContacts("","",assigneeId.toString(),0L,
                    arrayListOf(),"",assigneeName,"",true,"","","","",0,0L,0,0L,0))
                if (assigneeId != null && assigneeId == "1") {
                    setAssigneeText(assigneeName)
                    firstOptionSelected=true
                } else if (assigneeId == AuthManager.getCurrentUser()?.zuid.toString()) {
                    setAssigneeText(assigneeName)
                    secondOptionSelected=true
                } else {
                    setAssigneeText(assigneeName)
                }
                // The draft's assignee becomes this single id, replacing any comma-joined list
                // from the multi-select result.
                quickCreationData = quickCreationData.copy(assignee = assigneeId.toString())
            }

        }

        // Reads the saved state of the current back stack entry; the name is shown as-is, without
        // the chip styling that setAssigneeText applies.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<String>("QUICK_CREATION_GROUP_MEMBER")
            ?.observe(viewLifecycleOwner) { userName ->
                binding.assigneeOne.setText(userName.toString())
            }

            // Emissions that are not a Date are ignored. A Date sets the due date chip and then
            // re-applies the assignee chip by the same precedence used at setup.
            creationViewModel.assignees.observe(viewLifecycleOwner) { value ->
            val selectedDate = value as? Date ?: return@observe
            setDueDate(selectedDate)
            if (bottomSheetViewModel.taskDetails.assignee?.isNotEmpty() == true) {
                setAssigneeText(bottomSheetViewModel.taskDetails.assignee)
            } else if (selectedFilter.choosenGroupBy == "Assignee" && preSelectedFilter.isNotEmpty()) {
                AuthManager.getCurrentUser()?.displayName?.let { setAssigneeText(it) }
            } else {
                setAssigneeText("")
            }
        }
        // The title field is focused again and the restore observers are registered again with the
        // view lifecycle as owner.
        binding.etTaskTitle.requestFocus()
        mainViewModel.getLiveData<String>("restore_creation_task_title_add_key").observe(viewLifecycleOwner) {
            binding.etTaskTitle.setText(it)
        }

        mainViewModel.getLiveData<String>("restore_creation_assignee_add_key").observe(viewLifecycleOwner) {
            setRestoredAssigneeText(it)
        }
        mainViewModel.getLiveData<String>("restore_creation_due_date_add_key").observe(viewLifecycleOwner) {
            setDueDateText(it)
        }
        // Tapping send is handled by ClickDispatcher, which receives the binding and this
        // fragment.
        binding.send.setOnClickListener(ClickDispatcher(8, binding, this))
        // The result handler gets this fragment plus Ref holders carrying the filter snapshot and
        // the bucket key as they stand at this point.
        val resultHandler = QuickCreationResultHandler(this, Ref.ObjectRef<ToDoFilter>().apply { element = selectedFilter }, Ref.ObjectRef<Any?>().apply { element = preSelectedFilter })
        // The view model outlives the sheet: an earlier sheet's result is cleared, so this sheet handles only what it sends.
        creationViewModel.creationResult.value = null
        // Only non-null results reach the handler, so the reset just above does not trigger it.
        creationViewModel.creationResult.observe(viewLifecycleOwner) { if (it != null) resultHandler(it) }
    }

    // Last day of the current month
    private fun getStartOfMonth(): Pair<String, Date> {
        // Example: in a leap-year February this yields day 29, at the current time of day.
        val cal = Calendar.getInstance()
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        return Pair(SimpleDateFormat("MM/dd/yyyy").format(cal.time), cal.time)
    }

    // Coming Saturday (today if it is Saturday)
    private fun getStartOfWeek(): Pair<String, Date> {
        val cal = Calendar.getInstance()
        // Calendar numbers Sunday as 1 and Saturday as 7. For Monday (2), (13 - 1) % 7 = 5 days
        // are added; for Saturday (7) the offset is 7 % 7 = 0; for Sunday (1) it is 13 % 7 = 6.
        cal.add(Calendar.DAY_OF_YEAR, (13 - (cal[Calendar.DAY_OF_WEEK] - 1)) % 7)
        return Pair(SimpleDateFormat("MM/dd/yyyy").format(cal.time), cal.time)
    }

    // Last day of the month two months from now
    private fun getStartOfNextTwoMonth(): Pair<String, Date> {
        val cal = Calendar.getInstance()
        // Adding months first and then taking the actual maximum gives the correct last day even
        // when the target month is shorter.
        cal.add(Calendar.MONTH, 2)
        cal[Calendar.DAY_OF_MONTH] = cal.getActualMaximum(Calendar.DAY_OF_MONTH)
        return Pair(SimpleDateFormat("MM/dd/yyyy").format(cal.time), cal.time)
    }


    /**
     * Maps a bucket key to a due date. Month, week and upcoming presets set both the draft string
     * and the chip through setDueDate. "today" stores the string and highlights the first chip
     * instead. Any other key, including null, clears the draft's due date.
     */
    private fun applyDatePreset(filterKey: String?) {
        when (filterKey) {
            "thismonth" -> {
                val nextFilterDate = getStartOfMonth()
                setDueDateText(nextFilterDate.first)
                setDueDate(nextFilterDate.second)
            }
            "today" -> {
                val date = Date()
                setDueDateText(SimpleDateFormat("MM/dd/yyyy").format(date))
                // The chip text and selectedDate are not set in this branch, only the draft string
                // and the first chip's highlight.
                setFirstOptionHighlight(true)
            }
            "thisweek" -> {
                val nextFilterDate = getStartOfWeek()
                setDueDateText(nextFilterDate.first)
                setDueDate(nextFilterDate.second)
            }
            "upcoming" -> {
                val nextFilterDate = getStartOfNextTwoMonth()
                setDueDateText(nextFilterDate.first)
                setDueDate(nextFilterDate.second)
            }
            else -> {
                setDueDateText("")
            }
        }
    }

    // Highlights only the tapped chip; the option chips keep their previous selection state
    fun updateChipSelection(view: View) {
        with(binding) {
            when (view.id) {
                // The first chip lights up only if the last single-assignee pick set
                // firstOptionSelected, so tapping it does not toggle the highlight.
                first.id -> {
                    setFirstOptionHighlight(firstOptionSelected)
                    setSecondOptionHighlight(false)
                    setDueDateHighlight(false)
                }
                second.id -> {
                    setFirstOptionHighlight(false)
                    setSecondOptionHighlight(secondOptionSelected)
                    setDueDateHighlight(false)
                }
                // Tapping the due date chip always highlights it and dims both option chips.
                dueDate.id -> {
                    setFirstOptionHighlight(false)
                    setSecondOptionHighlight(false)
                    setDueDateHighlight(true)
                }
            }
        }
    }

    /**
     * Highlighting changes only the colours and the background. Un-highlighting also restores the
     * placeholder text and resets selectedDate to the current time.
     */
    fun setDueDateHighlight(shouldHighlight: Boolean) {
        with(binding.dueDate) {
            if (shouldHighlight) {
                setTextColor(this.resources.getColor(R.color.appPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.dueDate,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.appPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_selected_due_date_background,
                    requireContext().theme
                )
            } else {
                setTextColor(this.resources.getColor(R.color.dueDateChipTextColor, requireContext().theme))
                text = resources.getString(R.string.due_date)
                TextViewCompat.setCompoundDrawableTintList(
                    binding.dueDate,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.dueDateChipTextColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_bg_unselected_due_date_chip,
                    requireContext().theme
                )
                selectedDate = Date()
            }
        }
    }

    /**
     * Tints the first chip's text and drawable with the primary colour and applies the selected
     * background, or restores its own chip colour and unselected background.
     */
    fun setFirstOptionHighlight(shouldHighlight: Boolean) {
        with(binding.first) {
            if (shouldHighlight) {
                setTextColor(this.resources.getColor(R.color.appPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.first,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.appPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_selected_first_chip_background,
                    requireContext().theme
                )
            } else {
                setTextColor(this.resources.getColor(R.color.firstChipTextColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.first,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.firstChipTextColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_bg_unselected_first_chip,
                    requireContext().theme
                )
            }
        }
    }

    /**
     * Same styling switch as the first chip, using the second chip's own colour and drawables.
     */
    fun setSecondOptionHighlight(shouldHighlight: Boolean) {
        with(binding.second) {
            if (shouldHighlight) {
                setTextColor(this.resources.getColor(R.color.appPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.second,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.appPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_selected_second_chip_background,
                    requireContext().theme
                )
            } else {
                setTextColor(this.resources.getColor(R.color.secondChipTextColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.second,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.secondChipTextColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_bg_unselected_second_chip,
                    requireContext().theme
                )
            }
        }
    }

    /**
     * An empty name, or any name while the filter is grouped by "Group", shows the placeholder
     * with plain styling; otherwise the name is shown highlighted.
     */
    fun setAssigneeText(userName: String) {
        val selectedFilter = taskListViewModel.todoRepository.filter
        val user = if (userName.isNotEmpty()) userName else ""

        if (user.isNotEmpty()  && selectedFilter.choosenGroupBy != "Group") {
            binding.assigneeOne.apply {
                text = user
                setTextColor(this.resources.getColor(R.color.appPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.assigneeOne,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.appPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_selected_pill_background,
                    requireContext().theme
                )
            }
        } else {
            binding.assigneeOne.apply {
                text = resources.getString(R.string.assignee)
                setTextColor(this.resources.getColor(R.color.textPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.assigneeOne,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_bg_unseleceted_chip,
                    requireContext().theme
                )
            }
        }
    }

    // Unlike setAssigneeText, ignores the current group-by and blank names count as empty
    private fun setRestoredAssigneeText(userName: String) {
        if (userName.trim().isNotEmpty()) {
            binding.assigneeOne.apply {
                text = userName
                setTextColor(this.resources.getColor(R.color.appPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.assigneeOne,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.appPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_selected_pill_background,
                    requireContext().theme
                )
            }
        } else {
            binding.assigneeOne.apply {
                text = resources.getString(R.string.assignee)
                setTextColor(this.resources.getColor(R.color.textPrimaryColor, requireContext().theme))
                TextViewCompat.setCompoundDrawableTintList(
                    binding.assigneeOne,
                    ColorStateList.valueOf(ContextCompat.getColor(context, R.color.textPrimaryColor))
                )
                background = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.ds_ic_bg_unseleceted_chip,
                    requireContext().theme
                )
            }
        }
    }

    /**
     * Stores the string in the draft only; the chip's text is changed by setDueDate.
     */
    fun setDueDateText(dueDate: String) {
        quickCreationData = quickCreationData.copy(dueDate = dueDate)
    }

    private fun setDueDate(selectedDate: Date) {
        // The text is set before the highlight because only the un-highlight path rewrites the
        // chip text; highlighting keeps the formatted date, shown in day, short month name, year
        // order.
        this.selectedDate = selectedDate
        binding.dueDate.text =
            SimpleDateFormat("dd MMM yyyy").format(selectedDate)
        setDueDateHighlight(true)
    }

    override fun afterTextChanged(editable: Editable?) {
        // The clear icon is black while the title has text and grey when it is empty.
        if (editable.toString().isNotEmpty()) {
            binding.clear.setImageResource(R.drawable.ic_clear_black)
        } else {
            binding.clear.setImageResource(R.drawable.ic_clear_grey)
        }
    }

    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

    /**
     * A title of spaces only counts as empty, so the restore state is cleared rather than saved.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        if (binding.etTaskTitle.text.toString().trim().isNotEmpty()) {
            mainViewModel.saveQuickCreationRestoration(
                binding.etTaskTitle.text.toString().trim(),
                quickCreationData
            )
        } else {
            mainViewModel.clearQuickCreationRestore()
        }
    }

    /**
     * Sends the current assignee list and the group id from the navigation arguments to the
     * assignee picker; the picker's answer comes back through the fragment-result listeners.
     */
    override fun onAssigneeClick() {
        val selectedUsers = assigneeList.toTypedArray()
        val action = QuickCreationBottomSheetDirections.actionQuickCreationBottomSheetFragmentToAddAssigneeFragment(
            selectedUsers, bottomSheetViewModel.taskDetails.groupId)
        findNavController().navigate(action)
    }

    override fun onTagsClick() {
        TODO()
    }

    /**
     * Starts false; in this class it is only read through saveOnly.
     */
    var hasMandatory = false

    /**
     * Read-only view of hasMandatory that is recomputed on each access.
     */
    val saveOnly get() = hasMandatory
}
