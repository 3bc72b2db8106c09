/*
 * Runs a bottom-sheet dialog for quickly creating a to-do, collecting a title, an assignee and a
 * due date into quickCreationData, which is replaced through copy() on each change except catId,
 * which is assigned in place. onViewCreated seeds that data from the navigation args, the
 * signed-in user and the task list's shared filter and view-mode LiveData. It then wires chip
 * clicks, fragment results and observers that keep rewriting it. The three date chips are kept
 * visually exclusive by onChipClicked, the two selection flags and the setXChipState painters,
 * which also move selectedDate. On dismissal, a non-blank title and quickCreationData go to
 * MainViewModel; otherwise the main task list is reloaded.
 */
package com.zoho.mail.task.features.creation.view

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import account.flows.AuthManager
import app.di.HiltBottomSheetDialogFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.data.ToDoFilter
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.AddTaskBottomSheetBinding
import listeners.CellItemClickListener
import app.creation.ui.QuickCreationArgs
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

/**
 * Silences deprecation warnings for the whole class, such as the untyped Bundle.getParcelableArray
 * lookup. TextWatcher swaps the clear icon, and CellItemClickListener routes assignee clicks to
 * the picker.
 */
@Suppress("DEPRECATION")
@AndroidEntryPoint
class WQuickCreationBottomSheetFragment : HiltBottomSheetDialogFragment(), TextWatcher, CellItemClickListener {

    /**
     * Filled in onCreateView; reading binding before that throws NullPointerException through the
     * !! operator.
     */
    private var _binding: AddTaskBottomSheetBinding? = null
    val binding get() = _binding!!
    /**
     * Activity-scoped, so the sheet reads the same filter, view-mode and bucket LiveData as the
     * list screen that opened it. creationViewModel below is scoped to this fragment alone.
     */
    val screenViewModel: TaskListScreenViewModel by activityViewModels()
    val creationViewModel: CreationViewModel by viewModels()
    val mainViewModel: MainViewModel by activityViewModels()
    /**
     * groupId overrides the group and affects assignee seeding; bucketKey becomes the date preset
     * used when the view mode is not "Board view".
     */
    private val creationArgs: QuickCreationArgs by navArgs()
    /**
     * Tag under which the MaterialDatePicker is shown in parentFragmentManager.
     */
    private val datePickerTag = "datePicker"
    val dimRatio = 0.1736f
    /**
     * Handed to the assignee picker as its argument array, and replaced wholesale when that picker
     * returns a result.
     */
    val assignees = arrayListOf<OrgContacts>()

    /**
     * The date-picker dismiss listener treats null as "nothing chosen". setDateChipState(false)
     * resets it to the current instant, so once any chip has been deselected it is never null
     * again.
     */
    var selectedDate: Date? = null
    /**
     * Toggled only by the first and second chip listeners. onChipClicked reads them to decide how
     * to paint those chips.
     */
    var firstChipSelected = false
    var secondChipSelected = false
    var dateChipSelected = false
    /**
     * When no user is signed in, groupId and assignee fall back to an empty string. Priority and
     * status are kept as strings.
     */
    var quickCreationData = QuickCreationData(
        groupId = AuthManager.getCurrentUser()?.zuid ?: "",
        assignee = AuthManager.getCurrentUser()?.zuid ?: "",
        priority = "3",
        status = "2",
        groupName = "Personal Tasks"
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is built, so it must run here rather than
        // in onViewCreated.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetDialogTheme)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // attachToParent is false because the dialog attaches the returned root itself.
        _binding = AddTaskBottomSheetBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Order matters here. Args and the current user seed quickCreationData first, then listeners
     * are attached, and finally the view-mode switch may overwrite the due date and assignee
     * label.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This filter is read once, and the assignees observer below keeps using this snapshot
        // rather than reading the filter again.
        var filter: ToDoFilter = screenViewModel.todoRepository.filter

        // Despite its name, this holds the bucketKey argument used as a date preset. The empty
        // default makes applyPresetDate clear the due date.
        var groupId: String = ""

        // With no signed-in user, zuid is null and zuid.toString() passes the text "null" to
        // loadGroupTasks. zuid is later reassigned from the groupId argument and compared at the
        // assignee check.
        var zuid = AuthManager.getCurrentUser()?.zuid
        screenViewModel.loadGroupTasks(zuid.toString())

        screenViewModel.getFilterSelectionSource().observe(this) {
        }

        val keyboardHeight = binding.root.rootView
        // BottomSheetBehavior.from throws unless this parent's layout params carry a
        // BottomSheetBehavior, so this relies on the bottom-sheet container that the dialog
        // supplies.
        val bottomSheet = view.parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet)
        // Keeps the sheet above the soft keyboard
        ViewCompat.setOnApplyWindowInsetsListener(keyboardHeight) { _, insets ->
            val imeHeight = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // Padding equals the keyboard height and drops back to 0 when the keyboard hides. The
            // insets are returned unconsumed so other listeners still receive them.
            view.setPadding(0, 0, 0, imeHeight)
            // Forced on every inset pass so that the sheet never rests half-collapsed while the
            // keyboard is shown.
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            insets
        }

        if (!(creationArgs.groupId.isNullOrEmpty())) {
            // After this, zuid differs from the user's own zuid unless the group argument equals
            // it. The assignee check below then clears the assignee.
            zuid = creationArgs.groupId
            quickCreationData = quickCreationData.copy(groupId = zuid!!)
            quickCreationData = quickCreationData.copy(groupName = quickCreationData.groupName!!)
        }

        // catId is assigned in place rather than through copy(), so it must be a mutable property
        // of QuickCreationData.
        quickCreationData.catId = filter.subGroupId

        if (!(creationArgs.bucketKey.isNullOrEmpty())) {
            groupId = creationArgs.bucketKey

            if (filter.choosenGroupBy.equals(1004) && groupId == "3") {
                groupId = "2"
            }
        }

        // The assignee is empty only when no user was signed in at construction. The else branch
        // then calls setAssigneeLabel(""), which paints the choose-group placeholder.
        if (!(quickCreationData.assignee.isNullOrEmpty())) {
            if (zuid == AuthManager.getCurrentUser()?.zuid) {
                AuthManager.getCurrentUser()?.displayName?.let { setAssigneeLabel(it) }
                val userZuid = AuthManager.getCurrentUser()?.zuid.toString()
                // Puts the current user into the list given to the assignee picker. Only the zuid,
                // the display name and the true flag are filled; every other positional argument
                // is empty or zero.
                assignees.add(
                    OrgContacts(
                        "",
                        "",
                        userZuid,
                        0L,
                        ArrayList(),
                        "",
                        AuthManager.getCurrentUser()?.displayName?.toString(),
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
                // When a group argument other than the user's own zuid is given, no default
                // assignee is kept and the chip shows the placeholder.
                quickCreationData = quickCreationData.copy(assignee = "")
                setAssigneeLabel("")
            }
        } else {
            setAssigneeLabel(quickCreationData.assignee!!)
        }

        // Each array element is cast to OrgContacts, so any other Parcelable type throws
        // ClassCastException. Only the list and the label change here; quickCreationData.assignee
        // is set only by the QUICK_CREATION_ASSIGNEE result.
        setFragmentResultListener("WQUICK_CREATION_ASSIGNEES_LIST") { _, bundle ->
            val assignees = bundle.getParcelableArray("assignees")
            assignees?.let { selected ->
                val assigneeDetails = selected.map { it as OrgContacts }

                // The this qualifier is required because the local val assignees shadows the
                // field.
                this.assignees.clear()
                this.assignees.addAll(assigneeDetails)

                if (assigneeDetails.size > 0) {
                    // The label shows only the first contact. For example, picking three people
                    // shows the first person's name.
                    setAssigneeLabel(assigneeDetails[0].name.toString())
                } else {
                    setAssigneeLabel("")
                }

            }
        }

        with(binding) {
            titleInput.requestFocus()
            mainViewModel.fetchComments("restore_creation_task_title_add_key")
                .observe(viewLifecycleOwner) {
                    titleInput.text
            }
            mainViewModel.fetchComments("restore_creation_assignee_add_key")
                .observe(viewLifecycleOwner) {
                }
            mainViewModel.fetchComments("restore_creation_due_date_add_key")
                .observe(viewLifecycleOwner) {
                }

            // Clearing the text triggers afterTextChanged, which swaps the icon back to the
            // empty-state drawable.
            clearIcon.setOnClickListener {
                titleInput.setText("")
            }

            groupChip.setOnClickListener {
                assigneePickerLaunch()
            }

            // onChipClicked runs before the flag flips, so it paints this chip with the old state;
            // the setFirstChipState call after the flip corrects it. onChipClicked also resets the
            // date chip's text to pick_date, and the next line overwrites that text with today's
            // date.
            firstChip.setOnClickListener {
                onChipClicked(it)
                if (!firstChipSelected) {
                    firstChipSelected = true
                    secondChipSelected = false
                    dateChip.text = SimpleDateFormat("dd MMM yyyy").format(Date())
                    setFirstChipState(true)
                    // The data keeps MM/dd/yyyy while the chip shows dd MMM yyyy. For the 5th of
                    // March, that is 03/05/<year> and 05 Mar <year>. Both formatters use the
                    // default locale and time zone.
                    quickCreationData = quickCreationData.copy(dueDate = SimpleDateFormat("MM/dd/yyyy").format(Date()))
                } else {
                    firstChipSelected = false
                    setFirstChipState(false)
                    quickCreationData = quickCreationData.copy(dueDate = "")
                }
            }

            // This chip always clears firstChipSelected, so a later tap on the first chip takes
            // its select branch again.
            secondChip.setOnClickListener {
                onChipClicked(it)
                firstChipSelected = false
                if (!secondChipSelected) {
                    secondChipSelected = true
                    setSecondChipState(true)
                    val calendar = Calendar.getInstance()
                    // getActualMaximum gives the length of the current month, for example 30 in
                    // April and 28 or 29 in February. The time of day stays at now.
                    calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                    val currentMonthLastDate = calendar.time
                    selectedDate = currentMonthLastDate
                    quickCreationData = quickCreationData.copy(dueDate = SimpleDateFormat("MM/dd/yyyy").format(currentMonthLastDate))
                    val lDate = SimpleDateFormat("dd MMM yyyy").format(currentMonthLastDate)
                    dateChip.text = lDate

                } else {
                    secondChipSelected = false
                    setSecondChipState(false)
                    quickCreationData = quickCreationData.copy(dueDate = "")
                    // Deselecting leaves selectedDate at the current instant rather than null.
                    selectedDate = Date()
                }
            }

            // Both flags are cleared, and onChipClicked has already painted the date chip as
            // selected before the picker opens.
            dateChip.setOnClickListener {
                onChipClicked(it)
                firstChipSelected = false
                secondChipSelected = false
                val builder = MaterialDatePicker.Builder.datePicker()
                // DateValidatorPointForward.now() disables every day before today in the picker.
                val now = DateValidatorPointForward.now()
                builder.setTitleText("Select Date")
                builder.setCalendarConstraints(
                    CalendarConstraints.Builder().setValidator(now).build()
                )
                val materialDatePicker = builder.build()
                materialDatePicker.show(parentFragmentManager, datePickerTag)
                materialDatePicker.addOnPositiveButtonClickListener {
                    // The picker returns UTC midnight of the chosen day. Subtracting the zone
                    // offset moves that to local midnight. At UTC+5:30 the offset is 19,800,000
                    // ms, so the result is 18:30 UTC the previous day, which is 00:00 local.
                    selectedDate = Date(it - TimeZone.getDefault().getOffset(it))
                    quickCreationData =
                        quickCreationData.copy(dueDate = SimpleDateFormat("MM/dd/yyyy").format(selectedDate))
                    val lDate = SimpleDateFormat("dd MMM yyyy").format(selectedDate)
                    dateChip.text = lDate
                }

                // Dismissal follows both a confirm and a cancel. A confirm has already set
                // selectedDate, so null here means no path has ever set it.
                materialDatePicker.addOnDismissListener {
                    if (selectedDate == null) {
                        setDateChipState(false)
                        quickCreationData = quickCreationData.copy(dueDate = "")
                    } else {
                        setDateChipState(true)
                    }
                }
            }

            // Closing the sheet runs onDismiss, which decides whether to keep the typed title.
            optionsButton.setOnClickListener {
                dismiss()
            }

            // The fragment itself is the watcher, only to swap the clear icon; the enabling of the
            // options button is a separate watcher added below.
            titleInput.addTextChangedListener(this@WQuickCreationBottomSheetFragment)
        }

        // The search-query LiveData value acts as the view mode. In "Board view" the preset comes
        // from the selected bucket key LiveData, otherwise from the bucketKey argument. A null
        // value falls to the else branch.
        val viewMode = screenViewModel.getSearchQuerySource().value
        when (viewMode) {
            "Board view" -> {
                // A group value matching none of the five names leaves the due date and label as
                // seeded above.
                when (screenViewModel.getGroupIdSource().value) {
                    "Personal tasks" -> {
                        // A null bucket value becomes the text "null" here, which applyPresetDate
                        // treats as unknown and so clears the due date.
                        applyPresetDate(screenViewModel.getSelectedBucketKeySource().value.toString())
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Agenda view" -> {
                        applyPresetDate(screenViewModel.getSelectedBucketKeySource().value.toString())
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Assigned to me" -> {
                        applyPresetDate(screenViewModel.getSelectedBucketKeySource().value.toString())
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Created by me" -> {
                        applyPresetDate(screenViewModel.getSelectedBucketKeySource().value.toString())
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Group tasks" -> {
                        applyPresetDate(screenViewModel.getSelectedBucketKeySource().value.toString())
                        // This branch reads the filter fresh, while the matching else branch below
                        // uses the snapshot taken at the start.
                        if (screenViewModel.todoRepository.filter.choosenGroupBy == "Assignee") {
                            setAssigneeLabel(
                                AuthManager.getCurrentUser()?.displayName ?: ""
                            )
                        }
                    }
                }
            }
            else -> {
                when (screenViewModel.getGroupIdSource().value) {
                    "Personal tasks" -> {
                        applyPresetDate(groupId)
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Agenda view" -> {
                        applyPresetDate(groupId)
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Assigned to me" -> {
                        applyPresetDate(groupId)
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Created by me" -> {
                        applyPresetDate(groupId)
                        setAssigneeLabel(
                            AuthManager.getCurrentUser()?.displayName ?: ""
                        )
                    }
                    "Group tasks" -> {
                        applyPresetDate(groupId)
                        if (filter.choosenGroupBy == "Assignee") {
                            setAssigneeLabel(
                                AuthManager.getCurrentUser()?.displayName ?: ""
                            )
                        }
                    }
                }
            }
        }

        // Whitespace-only titles keep the button disabled; for example, "  " leaves it off and "a"
        // enables it.
        binding.titleInput.doAfterTextChanged { text ->
            binding.optionsButton.isEnabled = !text.isNullOrBlank()
        }

        // A missing zuid becomes the text "null" in quickCreationData.assignee. The label changes
        // only when a name is present.
        setFragmentResultListener("QUICK_CREATION_ASSIGNEE") { _, bundle ->
            val zuid = bundle.getString("zuid")
            val name = bundle.getString("name")

            name?.let { setAssigneeLabel(it) }
            quickCreationData = quickCreationData.copy(assignee = zuid.toString())
        }

        // Watches this entry's saved state, which another destination can write under this key.
        // The value is converted with toString(), and blank text restores the placeholder.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>("QUICK_CREATION_GROUP_MEMBER")
            ?.observe(viewLifecycleOwner) { member: Any? ->
                updateAssigneeChip(member.toString())
            }

        // Each emission resets catId from the start-time filter snapshot and re-applies the
        // argument preset. This overwrites a due date the user picked in the meantime; for
        // example, with bucketKey "today", any emission resets the due date to today.
        creationViewModel.assignees.observe(viewLifecycleOwner) {
            quickCreationData.catId = filter.subGroupId
            applyPresetDate(groupId)
        }

        with(binding) {
            titleInput.requestFocus()
            mainViewModel.fetchComments("restore_creation_task_title_add_key")
                .observe(viewLifecycleOwner) {
                    titleInput.text
            }
            mainViewModel.fetchComments("restore_creation_assignee_add_key")
                .observe(viewLifecycleOwner) {
                }
            mainViewModel.fetchComments("restore_creation_due_date_add_key")
                .observe(viewLifecycleOwner) {
                }
        }
    }

    /**
     * navigate throws IllegalArgumentException if the action is not reachable from the current
     * destination. If the view is already gone, the safe call skips navigation.
     */
    private fun assigneePickerLaunch() {

        val args: Array<OrgContacts> = assignees.toTypedArray()
        val action = QuickCreationBottomSheetDirections.actionQuickCreationBottomSheetFragmentToAddAssigneeFragment(args, creationArgs.groupId)

        view?.findNavController()
            ?.navigate(action)
    }

    /**
     * Repaints all three chips so that only one looks selected. The first two follow their flags,
     * while the date chip is always shown as selected when tapped. An unknown id changes nothing.
     */
    fun onChipClicked(view: View) {
        with(binding) {
            when (view.id) {
                firstChip.id -> {
                    setFirstChipState(firstChipSelected)
                    setSecondChipState(false)
                    setDateChipState(false)
                }

                secondChip.id -> {
                    setFirstChipState(false)
                    setSecondChipState(secondChipSelected)
                    setDateChipState(false)
                }

                dateChip.id -> {
                    setFirstChipState(false)
                    setSecondChipState(false)
                    setDateChipState(true)
                }
            }
        }
    }

    /**
     * Selected uses toast_bg with the tick background; unselected uses pg with the plain chip
     * background.
     */
    fun setFirstChipState(state: Boolean) {
        if (state) {
            binding.firstChip.apply {
                setTextColor(resources.getColor(R.color.toast_bg, requireContext().theme))
                DrawableCompat.setTint(binding.firstChip.background, ContextCompat.getColor(context, R.color.toast_bg))
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.todo_chip_tick_selected_background,
                    requireContext().theme
                )
                background = drawable
            }
        } else {
            binding.firstChip.apply {
                setTextColor(resources.getColor(R.color.pg, requireContext().theme))
                DrawableCompat.setTint(binding.firstChip.background, ContextCompat.getColor(context, R.color.pg))
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.todo_chip_background, requireContext().theme
                )
                background = drawable
            }
        }
    }

    /**
     * Same pattern as the first chip but with the month backgrounds, and pg_dark when unselected.
     */
    fun setSecondChipState(state: Boolean) {
        if (state) {
            binding.secondChip.apply {
                setTextColor(resources.getColor(R.color.toast_bg, requireContext().theme))
                DrawableCompat.setTint(binding.secondChip.background, ContextCompat.getColor(context, R.color.toast_bg))
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.todo_chip_tick_selected_month_background,
                    requireContext().theme
                )
                background = drawable
            }
        } else {
            binding.secondChip.apply {
                setTextColor(resources.getColor(R.color.pg_dark, requireContext().theme))
                DrawableCompat.setTint(binding.secondChip.background, ContextCompat.getColor(context, R.color.pg_dark))
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.todo_chip_month_background, requireContext().theme
                )
                background = drawable
            }
        }
    }

    /**
     * The unselected branch also resets the chip text to pick_date and selectedDate to now.
     * Callers that want a date shown must set the text afterwards.
     */
    fun setDateChipState(state: Boolean) {
        if (state) {
            binding.dateChip.apply {
                setTextColor(resources.getColor(R.color.toast_bg, requireContext().theme))
                DrawableCompat.setTint(binding.dateChip.background, ContextCompat.getColor(context, R.color.toast_bg))
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.date_todo_chip_selected_background,
                    requireContext().theme
                )
                background = drawable
            }
        } else {
            binding.dateChip.apply {
                setTextColor(resources.getColor(R.color.ldg, requireContext().theme))
                text = resources.getString(R.string.pick_date)
                DrawableCompat.setTint(binding.dateChip.background, ContextCompat.getColor(context, R.color.ldg))
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.date_todo_chip_background, requireContext().theme
                )
                background = drawable
                selectedDate = Date()
            }
        }
    }

    /**
     * Reads the filter on each call. When grouping equals "Group", any name is ignored and the
     * choose-group placeholder is shown.
     */
    fun setAssigneeLabel(name: String) {
        val filter = screenViewModel.todoRepository.filter
        if (name.isNotEmpty() && !filter.choosenGroupBy.equals("Group")) {
            binding.groupChip.apply {
                text = name
                setTextColor(resources.getColor(R.color.toast_bg, requireContext().theme))
                DrawableCompat.setTint(binding.groupChip.background, ContextCompat.getColor(context, R.color.toast_bg))
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.todo_chip_label_background,
                    requireContext().theme
                )
                background = drawable
            }
        } else {
            binding.groupChip.apply {
                text = resources.getString(R.string.choose_group)
                setTextColor(resources.getColor(R.color.ag, requireContext().theme))
                DrawableCompat.setTint(binding.groupChip.background, ContextCompat.getColor(context, R.color.ag))
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.board_grey_outline_background, requireContext().theme
                )
                background = drawable
            }
        }
    }

    /**
     * Unlike setAssigneeLabel, this ignores the grouping and trims before testing, so "  " shows
     * the placeholder.
     */
    private fun updateAssigneeChip(name: String) {
        if (name.trim().isNotEmpty()) {
            binding.groupChip.apply {
                text = name
                setTextColor(resources.getColor(R.color.toast_bg, requireContext().theme))
                DrawableCompat.setTint(binding.groupChip.background, ContextCompat.getColor(context, R.color.toast_bg))
                val drawable = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.todo_chip_label_background,
                    requireContext().theme
                )
                background = drawable
            }
        } else {
            binding.groupChip.apply {
                text = resources.getString(R.string.choose_group)
                setTextColor(resources.getColor(R.color.ag, requireContext().theme))
                DrawableCompat.setTint(binding.groupChip.background, ContextCompat.getColor(context, R.color.ag))
                val drawable = ResourcesCompat.getDrawable(
                    resources, R.drawable.board_grey_outline_background, requireContext().theme
                )
                background = drawable
            }
        }
    }

    /**
     * Known presets set the due date and paint a chip; any other key, including "" and "null",
     * only clears the due date and leaves the chips untouched.
     */
    private fun applyPresetDate(datePreset: String) {
        when (datePreset) {
            "thismonth" -> {
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val dates = getDates(calendar)
                setDueDate(dates.first)
                setSelectedDate(dates.second)
            }
            "today" -> {
                // This branch does not set firstChipSelected or the date chip text. The next tap
                // on the first chip therefore takes its select branch.
                val date = SimpleDateFormat("MM/dd/yyyy").format(Date())
                setDueDate(date)
                setFirstChipState(true)
            }
            "thisweek" -> {
                val calendar = Calendar.getInstance()
                // Moves forward to the coming Saturday, or stays on today if it is Saturday
                calendar.add(Calendar.DAY_OF_YEAR, (13 - (calendar.get(Calendar.DAY_OF_WEEK) - 1)) % 7)
                val dates = getDates(calendar)
                setDueDate(dates.first)
                setSelectedDate(dates.second)
            }
            "upcoming" -> {
                val calendar = Calendar.getInstance()
                // add() clamps the day to the target month's length, and the day is then forced to
                // that month's last day anyway.
                calendar.add(Calendar.MONTH, 2)
                calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH))
                val dates = getDates(calendar)
                setDueDate(dates.first)
                setSelectedDate(dates.second)
            }
            else -> {
                setDueDate("")
            }
        }
    }

    private fun getDates(calendar: Calendar): Pair<String, Date> {
        // Calling calendar.time twice yields two separate Date objects for the same instant.
        val lastDate: Date = calendar.time
        val date = SimpleDateFormat("MM/dd/yyyy").format(lastDate)
        return Pair(date, calendar.time)
    }

    /**
     * Changes only the data; the caller is responsible for the chip visuals.
     */
    fun setDueDate(date: String) {
        quickCreationData = quickCreationData.copy(dueDate = date)
    }

    /**
     * The var selectedDate already generates a JVM setter setSelectedDate(Date), so this function
     * needs another JVM name to avoid a signature clash.
     */
    @JvmName("updateSelectedDate")
    private fun setSelectedDate(date: Date) {
        selectedDate = date
        with(binding) {
            val lDate = SimpleDateFormat("dd MMM yyyy").format(date)
            dateChip.text = lDate
            // Painting as selected does not touch the text, so the formatted date set just before
            // remains.
            setDateChipState(true)
        }
    }

    override fun onTagsClick() {
        TODO()
    }

    /**
     * Any non-empty text, including whitespace, shows int_cancel; empty text shows cancel.
     */
    override fun afterTextChanged(p0: Editable?) {
        if (p0.toString().isNotEmpty()) {
            binding.clearIcon.setImageResource(R.drawable.int_cancel)
        } else {
            binding.clearIcon.setImageResource(R.drawable.cancel)
        }
    }
    override fun onAssigneeClick() {
        assigneePickerLaunch()
    }
    override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // quickCreationData is passed together with the trimmed title, because the title is not
        // stored in it here. A blank title saves nothing and reloads the task list.
        if (binding.titleInput.text.toString().trim().isNotEmpty()) {
            mainViewModel.saveQuickCreationRestoration(
                binding.titleInput.text.toString().trim(), quickCreationData
            )
        }else{
            mainViewModel.loadTasks()
        }
    }

    var saveOnly = false
}
