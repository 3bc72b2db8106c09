/*
 * Turns each result of a sub-task detail request into screen state on SubTaskDetailFragment, and
 * is passed around as a plain (ApiResult<TaskDetailDTO>) -> Unit callback. A success copies the
 * payload into fragment fields, view models and the view binding, then starts follow-up work: a
 * status load, assignee lookups, a category call, and observers on custom statuses and tags. An
 * error maps the server message to an access-error screen, and a loading result updates the
 * progress state. Order matters on success: isInvited must be settled before the permission
 * branches read it, and every field's enabled state and text must be final before
 * hideIfEmptyAndDisabled checks them.
 */
package app.fragment.base

import app.taskdetail.actions.dispatchCategoryCall
import account.flows.AuthManager
import app.listeners.ClickDispatcher
import android.support.v4.media.session.a_2
import android.text.InputType
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.features.common.attachments.model.AttachmentVewerItemModel
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.taskdetail.data.TaskDetailDTO
import com.zoho.mail.task.features.taskdetail.data.Tasks
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment
import app.annotation.Logger
import app.annotation.SwitchCallback
import app.tasks.util.toApiDate
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.comments.DialogActionListener
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import util.ViewUtils
import app.di.MultiTextWatcher
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO

/**
 * Holds only the fragment. Every value it works out is written back onto that fragment, so each
 * call overwrites what the previous result set.
 */
class SubTaskStateHandler(private val fragment: SubTaskDetailFragment) : (ApiResult<TaskDetailDTO>) -> Unit {
    /**
     * Branches on the result subtype. A result of any other ApiResult type matches no branch and
     * changes nothing.
     */
    override fun invoke(result: ApiResult<TaskDetailDTO>) {
        when (result) {
            is Success -> {
                // Progress is hidden before the payload is checked, so a Success with null data
                // still clears the spinner but leaves every view untouched.
                fragment.setProgressVisible(false)
                val taskDetailDTO = result.data
                // data and taskDetailDTO are the same object. The rest of the success path runs
                // only for a non-null payload.
                taskDetailDTO?.let { data ->
                    if (fragment.navArgs.groupId.isNotEmpty()) {
                        // Statuses load only when the navigation argument carries a group id. An
                        // empty id skips the load.
                        fragment.statusViewModel.loadStatus(fragment.navArgs.groupId)
                    }
                    // Requires binding2 to be set when the result arrives. A null binding throws
                    // here, before any view is touched.
                    val biding = fragment.binding2!!
                    // Everything up to the reminder block needs tasks. When tasks is null, only
                    // the category call and the group, count and like section further down run.
                    taskDetailDTO.tasks?.let { tasks ->

                        fragment.tasks = tasks
                        // The reminder block reads tasks back through fragment.taskDetail, so this
                        // assignment must happen before that block.
                        fragment.taskDetail = taskDetailDTO
                        val assigneeIds = taskDetailDTO.tasks?.assigneeIds
                        // Null assignee ids count as none and take the clearing branch.
                        val listOfAssigneeIds = assigneeIds.orEmpty().map { it.toString() } as ArrayList<String>
                        if (listOfAssigneeIds.isNotEmpty()) {
                            // Launched in the view lifecycle scope, so the assignee lookup is
                            // cancelled if the fragment's view is destroyed before it finishes.
                            fragment.viewLifecycleOwner.lifecycleScope.launch {
                                fragment.mainViewModel.assignTaskToMembers(listOfAssigneeIds, Dispatchers.IO, SubTaskDetailCallback(fragment, 3))
                            }
                        } else {
                            // The empty case runs in the fragment's own lifecycleScope rather than
                            // the view's, so it is not tied to the view's lifetime.
                            fragment.lifecycleScope.launch {
                                AssigneeEmptyState(fragment).run()
                            }
                        }

                        // Takes only the first assignee. For example, ids [42, 7] give "42". A
                        // null or empty list gives the string "null", which is what assignTask
                        // receives further down.
                        val zoid = taskDetailDTO.tasks?.assigneeIds?.firstOrNull().toString()

                        // The same listener class handles itemPositionView further down with mode
                        // 1. Mode 0 here is for the trailing icon.
                        biding.trailingIcon.setOnClickListener(TaskClickListener(fragment, taskDetailDTO, 0))

                        // Sets isInvited when the current user's zuid is in the invitee list. The
                        // flag is only ever set to true here, so a true from an earlier result
                        // carries over.
                        taskDetailDTO.myAct?.inviteeList?.forEach {
                            val user = AuthManager.getCurrentUser()

                            if (it == (user?.zuid)) {

                                fragment.isInvited = true

                            }
                        }

                        // Which fields are editable depends on delete rights, assignment, attendance and invitation
                        if (taskDetailDTO.myAct?.showDelete == true) {
                            // The branches are tried in order and the first match wins: delete
                            // right, then assignee, then parent attendee, then invited, then
                            // read-only.
                            Logger.d("taskDetailDTO.tasks?.parentTask?.attendees ->" + taskDetailDTO.tasks?.parentTask?.attendees)

                            // Delete rights enable every field in this list, including
                            // groupNameText, which the assignee branch keeps disabled.
                            biding.editHelper.isEnabled = true
                            biding.statusText.isEnabled = true
                            biding.attachmentIcon.isEnabled = true
                            biding.assigneeNameText.isEnabled = true
                            // The trailing icon shows only when an assignee name is displayed and
                            // the task's group id differs from the current user's zuid. For the
                            // user's own group it stays hidden.
                            if (biding.assigneeNameText.text !== null && biding.assigneeNameText.text!!.isNotEmpty()) {
                                if (data.gnrl?.group?.id == AuthManager.getCurrentUser()?.zuid) {
                                    ViewUtils.hide(biding.trailingIcon)
                                } else {
                                    ViewUtils.show(biding.trailingIcon)
                                }

                            } else {
                                ViewUtils.hide(biding.trailingIcon)
                            }
                            biding.priorityText.isEnabled = true
                            biding.startDateText.isEnabled = true
                            biding.dueDateText.isEnabled = true
                            biding.groupNameText.isEnabled = true
                            biding.closeIcon.isEnabled = true
                        } else if (taskDetailDTO.tasks?.assigneeIds?.isNotEmpty() == true &&
                            (taskDetailDTO.tasks?.assigneeIds?.contains(
                                AuthManager.getCurrentUser()?.zuid?.toLong()
                            ) == true)
                        ) {
                            // Assignee branch. It enables the same fields as the delete branch,
                            // except that groupNameText and checklistView are disabled. The
                            // trailing icon shows whenever an assignee name is present, whatever
                            // the group.
                            biding.editHelper.isEnabled = true
                            biding.statusText.isEnabled = true
                            biding.attachmentIcon.isEnabled = true
                            biding.assigneeNameText.isEnabled = true
                            if (biding.assigneeNameText.text !== null && biding.assigneeNameText.text!!.isNotEmpty()) {
                                ViewUtils.show(biding.trailingIcon)
                            } else {
                                ViewUtils.hide(biding.trailingIcon)
                            }
                            biding.priorityText.isEnabled = true
                            biding.startDateText.isEnabled = true
                            biding.dueDateText.isEnabled = true
                            biding.groupNameText.isEnabled = false
                            biding.checklistView.isEnabled = false
                            biding.closeIcon.isEnabled = true
                        } else if (taskDetailDTO.tasks?.parentTask?.attendees.equals(
                                AuthManager.getCurrentUser()?.zuid, ignoreCase = false
                            )
                        ) {
                            // Attendee branch. The parent task's attendees string must equal the
                            // zuid exactly, case-sensitive. This branch also enables
                            // descriptionInput, reminderText and assigneeText, and shows the
                            // trailing icon unconditionally.
                            Logger.d("taskDetailDTO.tasks?.parentTask?.attendees ->" + taskDetailDTO.tasks?.parentTask?.attendees)
                            biding.editHelper.isEnabled = true
                            biding.statusText.isEnabled = true
                            biding.attachmentIcon.isEnabled = true
                            biding.priorityText.isEnabled = true
                            biding.descriptionInput.isEnabled = true
                            biding.startDateText.isEnabled = true
                            biding.dueDateText.isEnabled = true
                            biding.reminderText.isEnabled = true
                            biding.closeIcon.isEnabled = true
                            biding.assigneeText.isEnabled = true
                            ViewUtils.show(biding.trailingIcon)
                            biding.assigneeNameText.isEnabled = true
                        } else if (fragment.isInvited) {
                            Logger.d("taskDetailDTO.tasks?.parentTask?.attendees ->" + taskDetailDTO.tasks?.parentTask?.attendees)
                            // Invited-only branch. Almost every field becomes read-only while
                            // closeIcon stays enabled. Status and attachment editing use the two
                            // checks below.
                            biding.editHelper.isEnabled = false
                            biding.groupNameText.isEnabled = false
                            biding.checklistView.isEnabled = false
                            biding.assigneeNameText.isEnabled = false
                            ViewUtils.hide(biding.trailingIcon)
                            biding.priorityText.isEnabled = false
                            biding.startDateText.isEnabled = false
                            biding.dueDateText.isEnabled = false
                            biding.reminderText.isEnabled = false
                            biding.historyEmptyText.isEnabled = true
                            biding.assigneeText.isEnabled = false
                            biding.descriptionInput.isEnabled = false
                            biding.closeIcon.isEnabled = true
                            biding.statusText.isEnabled =
                                taskDetailDTO.tasks?.assigneeIds?.equals(AuthManager.getCurrentUser()?.zuid) == true ||
                                        taskDetailDTO.tasks?.parentTask?.attendees.equals(
                                            AuthManager.getCurrentUser()?.zuid.toString(), ignoreCase = false
                                        )
                            biding.attachmentIcon.isEnabled =
                                taskDetailDTO.tasks?.assigneeIds?.equals(AuthManager.getCurrentUser()?.zuid) == true ||
                                        taskDetailDTO.tasks?.parentTask?.attendees.equals(
                                            AuthManager.getCurrentUser()?.zuid.toString(), ignoreCase = false
                                        )
                        } else {
                            Logger.d("taskDetailDTO.tasks?.parentTask?.attendees ->" + taskDetailDTO.tasks?.parentTask?.attendees)
                            // Read-only fallback for a user with no delete right, no assignment,
                            // no attendee match and no invitation. closeIcon is not touched here
                            // and keeps its previous enabled state.
                            biding.statusText.isEnabled = false
                            biding.attachmentIcon.isEnabled = false
                            biding.editHelper.isEnabled = false
                            biding.groupNameText.isEnabled = false
                            biding.checklistView.isEnabled = false
                            if (!fragment.isInvited) {
                                // The assignee name becomes editable only when assigneeIds is an
                                // empty list. A null list gives false.
                                biding.assigneeNameText.isEnabled =
                                    (taskDetailDTO.tasks?.assigneeIds?.isEmpty()
                                        ?: false)
                                ViewUtils.hide(biding.trailingIcon)
                            } else {
                                biding.assigneeNameText.isEnabled = false
                                ViewUtils.hide(biding.trailingIcon)
                            }
                            biding.priorityText.isEnabled = false
                            biding.startDateText.isEnabled = false
                            biding.dueDateText.isEnabled = false
                            biding.reminderText.isEnabled = false
                            biding.historyEmptyText.isEnabled = true
                            biding.assigneeText.isEnabled = false
                            biding.descriptionInput.isEnabled = false
                        }

                        // Runs for every permission branch, using the first-assignee string from
                        // above, with callback mode 4.
                        fragment.mainViewModel.assignTask(zoid, Dispatchers.IO,
                            SubTaskDetailCallback(fragment, 4))

                        // Rebuilt from the navigation arguments on each success. Priority and
                        // status are copied in after the labels are set.
                        fragment.backStackModel = TaskBackStackModel(
                            fragment.navArgs.groupId,
                            fragment.navArgs.entityId,
                            fragment.navArgs.bucketKey
                        )

                        // A non-empty start date is stored in API form through toApiDate. A null
                        // or empty date stores "", so the state always gets a value.
                        if (taskDetailDTO.tasks?.startDate?.isNotEmpty() == true) {
                            fragment.taskViewmodel.selectedIdState.setValue(toApiDate(
                                taskDetailDTO.tasks?.startDate!!
                            ))
                        } else {
                            fragment.taskViewmodel.selectedIdState.setValue("")
                        }

                        // Same rule as the start date: a null or empty due date stores "".
                        if (taskDetailDTO.tasks?.duedate?.isNotEmpty() == true) {
                            fragment.taskViewmodel.dueDateState.setValue(toApiDate(
                                taskDetailDTO.tasks?.duedate!!
                            ))
                        } else {
                            fragment.taskViewmodel.dueDateState.setValue("")
                        }

                        taskDetailDTO.tasks?.let { statusTasks ->
                            val status = statusTasks.status

                            // Status "3" picks resource 2131231085. Any other status, including
                            // "2" or null, picks 2131231087.
                            val attachmentResource =
                                if (status != "2" && status == "3") 2131231085 else 2131231087

                            biding.attachmentIcon.let { itt1 ->
                                itt1.setImageResource(
                                    attachmentResource
                                )

                                // The click listener receives the icon itself along with the task
                                // and the DTO, with mode 4.
                                itt1.setOnClickListener(DialogActionListener(fragment, statusTasks, itt1, taskDetailDTO, 4))
                            }
                        }

                        taskDetailDTO.tasks?.let { titleTasks ->
                            biding.editHelper.apply {
                                val titleSum = titleTasks.title
                                // The title is replaced only while the field's current text has at
                                // most 500 characters. With 501 characters, both the old text and
                                // the old originalTitle remain.
                                if (text.toString().length <= 500) {
                                    setText(titleSum)
                                    fragment.originalTitle = titleSum.toString()
                                }
                                // Added after setText, so loading the title does not reach this
                                // new watcher.
                                addTextChangedListener(MultiTextWatcher(4, fragment))
                                imeOptions = EditorInfo.IME_ACTION_DONE
                                inputType =
                                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                                // The keyboard's Done action on the title goes to
                                // EditorActionHandler with mode 0.
                                setOnEditorActionListener(EditorActionHandler(fragment,this,taskDetailDTO,0))
                            }
                        }
                        biding.descriptionInput.apply {
                            imeOptions = EditorInfo.IME_ACTION_DONE
                            inputType =
                                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                            setOnEditorActionListener(DescriptionEditorListener(fragment,this))
                        }

                        // The description prefers plainTextSummary. A null or empty value falls
                        // back to summary.
                        if (!tasks.plainTextSummary.isNullOrEmpty()) {
                            biding.descriptionInput.setText(tasks.plainTextSummary)
                        } else {
                            biding.descriptionInput.setText(tasks.summary)
                        }
                        fragment.selectedId = tasks.ownerid.toString()

                        val clr = tasks.status

                        // Starts from a resource label: status "3" gives 2132017839 and any other
                        // status gives 2132017840. A matching custom status name replaces it.
                        var color = fragment.resources.getString(
                            if (clr != "2" && clr == "3") 2132017839 else 2132017840
                        )

                        val states = fragment.dataSyncViewModel.customStatus
                        // Registers an observer on each success. Each emission searches every
                        // custom status list for statusId equal to the task status and takes the
                        // first match. Because color is a captured var, a name found once stays
                        // for later emissions that have no match.
                        states.observe(fragment.viewLifecycleOwner) { customStatusResponse ->
                            if (customStatusResponse != null) {
                                for (i in (customStatusResponse as AllCustomStatusDTO).customStatus.values.flatten()) {
                                    if (i.statusId == clr) {
                                        color = i.statusName
                                        break
                                    }
                                }
                                // A list that arrives after this result still names the status.
                                biding.statusText.text = color
                            }
                        }
                        // Set immediately so a label shows before customStatus emits anything.
                        biding.statusText.text = color
                        // Priorities "2", "3" and "4" map to separate strings. Any other value,
                        // including null, gets the same string as "3".
                        val priorityText = fragment.resources.getString(when(tasks.priority) {
                            "2" -> 2132018184
                            "3" -> 2132018186
                            "4" -> 2132018185
                            else -> 2132018186
                        })
                        biding.priorityText.text = priorityText
                        // backStackModel was just rebuilt above, so these copies are never skipped
                        // by the null-safe call.
                        fragment.backStackModel =
                            fragment.backStackModel?.copy(priority = tasks.priority.toString())
                        fragment.backStackModel =
                            fragment.backStackModel?.copy(taskStatus = tasks.status.toString())
                        fragment.updateStatusTint()
                        // Raw date strings go into the views here, before the empty-and-disabled
                        // check below reads them.
                        biding.startDateText.text = tasks.startDate
                        biding.dueDateText.text = tasks.duedate

                        // Runs after every enable flag above is set and the texts are filled, so
                        // setFieldText receives each field in its final enabled state and text.
                        biding.startDateText.let {
                            SubTaskDetailFragment.hideIfEmptyAndDisabled(it, it.text)
                        }
                        biding.dueDateText.let {
                            SubTaskDetailFragment.hideIfEmptyAndDisabled(it, it.text)
                        }
                        biding.reminderText.let {
                            SubTaskDetailFragment.hideIfEmptyAndDisabled(it, it.text)
                        }
                        biding.assigneeText.let {
                            SubTaskDetailFragment.hideIfEmptyAndDisabled(it, it.text)
                        }
                        biding.descriptionInput.let {
                            SubTaskDetailFragment.hideIfEmptyAndDisabled(it, it.text)

                            // The tag icon is hidden when the description is empty and disabled.
                            // Nothing here shows it again, so a hidden icon stays hidden across
                            // results.
                            if (it.text.isNullOrEmpty() && !it.isEnabled) {
                                ViewUtils.hide(biding.tagIcon)
                            }
                        }

                        // A recurrence with zero repeats counts as no recurrence
                        var recurringDTO: Tasks.Recurring? = if (taskDetailDTO.tasks?.recurring?.RPT?.toInt() == 0) {
                            null
                        } else {
                            taskDetailDTO.tasks?.recurring
                        }
                        // The inner let returns null when reminder is null, so the run block at
                        // the end runs for a missing reminder as well as for a missing taskDetail
                        // or tasks.
                        fragment.taskDetail?.tasks?.let { itt ->

                            itt.reminder?.let { ittt ->
                                fragment.taskDetail?.tasks?.reminderDetail = ittt

                                // A reminder with a date shows it as day, short month, year and
                                // 12-hour time with AM/PM, in the device's default locale.
                                if (!ittt.reminderDate.isNullOrEmpty()) {
                                    val RDinMilliseconds = ittt.RDinMilliseconds
                                    val sdf =
                                        SimpleDateFormat("dd MMM yyyy hh:mm a", Locale.getDefault())
                                    val formattedDate: String = sdf.format(RDinMilliseconds)

                                    biding.reminderText.text = formattedDate
                                    Logger.d("reminder string :  " + ittt.RDinMilliseconds)

                                    // For a recurring task the formatted date is replaced by an
                                    // offset. reminderDueDate 0 gives "Same day" and 3 gives "3
                                    // days before". A null value is not 0 and gives "null days
                                    // before".
                                    if (recurringDTO != null) {
                                        if (ittt.reminderDueDate?.toInt() == 0) {
                                            biding.reminderText.text = "Same day"
                                        } else {
                                            var reminderText =
                                                ittt.reminderDueDate.toString() + " days before"
                                            biding.reminderText.text = reminderText

                                        }

                                    }
                                    ViewUtils.show(biding.reminderText)

                                    // ReminderClickListener gets mode 0 when a reminder date
                                    // exists and mode 1 when it does not. Both calls pass the
                                    // recurrence worked out above.
                                    biding.reminderText.setOnClickListener(ReminderClickListener(fragment, recurringDTO, ittt, 0))
                                } else {
                                    biding.reminderText.setOnClickListener(ReminderClickListener(fragment, recurringDTO, ittt, 1))
                                }

                            }

                        } ?: kotlin.run {
                            // With no reminder, the row is hidden and clicks go to ClickDispatcher
                            // with mode 11 and the recurrence.
                            ViewUtils.hide(biding.reminderText)

                            biding.reminderText.setOnClickListener(ClickDispatcher(11, fragment, recurringDTO))
                        }

                    }

                    // Runs whether or not tasks was present. It requires gnrl.group.id to be
                    // non-null and throws otherwise.
                    fragment.taskViewmodel.dispatchCategoryCall(data.gnrl?.group?.id!!,
                        SwitchCallback(7, fragment, taskDetailDTO))
                    val gnrl = data.gnrl
                    data.apply {
                        val t = biding
                        // These first checks only ever set the invited label. The chain below runs
                        // afterwards and decides the final group label.
                        if (taskDetailDTO.myAct?.showDelete == false && fragment.isInvited == true) {
                            t.groupNameText.text = fragment.resources.getString(2132017968)
                        } else if (fragment.isInvited == true) {
                            t.groupNameText.text = fragment.resources.getString(2132017968)
                        }

                        // Compares the group id's string form with the zuid. A null id becomes
                        // "null" and takes the other branches. The user's own group gets
                        // 2132017981 and an invited user gets 2132017968.
                        if (data.gnrl?.group?.id.toString().equals(AuthManager.getCurrentUser()?.zuid)) {
                            t.groupNameText.text = fragment.resources.getString(2132017981)

                        } else if (fragment.isInvited == true) {
                            t.groupNameText.text = fragment.resources.getString(2132017968)

                        } else {
                            if (taskDetailDTO.myAct?.showDelete != false || !fragment.isInvited) {
                                // A non-group entry shows 2132017968, and a real group shows its
                                // name, which may be null.
                                if (data.gnrl?.group?.isGroup == false) {
                                    t.groupNameText.text = fragment.resources.getString(2132017968)
                                } else {
                                    t.groupNameText.text = gnrl?.group?.name
                                }

                            } else {
                                t.groupNameText.text = fragment.resources.getString(2132017968)
                            }

                        }
                        // Captures the final label after every branch above has had its say.
                        fragment.ownerText = t.groupNameText.text.toString()

                        // assigneeText is hidden only when getBoolean returns false. When a_2.a is
                        // null the comparison with false fails and the view is shown.
                        if (a_2.a?.getBoolean("IS_MAIL_USER", false) == false) {
                            ViewUtils.hide(t.assigneeText)

                        } else {
                            ViewUtils.show(t.assigneeText)

                        }

                        // A null attach list sets no listener here. A non-empty list shows the
                        // count and label, for example "3 " plus the label, and opens the viewer
                        // through ClickDispatcher mode 12.
                        data.attach?.let {
                            if (it.isNotEmpty()) {
                                t.assigneeText.text = it.size.toString() + " " + fragment.resources.getString(2132018008)
                                val attachmentViewerItemModel = AttachmentVewerItemModel(data.attach!!)
                                t.assigneeText.setOnClickListener(ClickDispatcher(12, attachmentViewerItemModel, fragment))

                            } else {
                                // For an empty list the text is left unchanged, and clicks go to
                                // SubTaskDetailClickListener mode 7.
                                t.assigneeText.setOnClickListener(SubTaskDetailClickListener(fragment, 7))
                            }

                        }

                        data.myAct?.apply {
                            // Stores the labels and observes tagResponse with
                            // SubTaskDetailObserver mode 1. Each success adds another observer.
                            this.label?.let { label ->
                                fragment.labels = label
                                val customTagResponse =
                                    fragment.dataSyncViewModel.tagResponse
                                customTagResponse.observe(
                                    fragment.viewLifecycleOwner,
                                    SubTaskDetailObserver(fragment,1)
                                )
                            }
                        }
                        // From here the handler requires act.likes and act.invitees to be present;
                        // a missing one throws after the views above are already updated. A missing
                        // gnrl or myAct flag is taken as false.
                        fragment.likesCount = data.act?.likes!!
                        fragment.invitesCount = data.act!!.invitees!!
                        // The fragment flags are copied straight from the fields named on the
                        // right. allowInvites takes lockInvites as it is, and isRestricted takes
                        // archived.
                        fragment.allowComments = gnrl?.allowComments ?: false
                        fragment.assignees = gnrl?.owner ?: false
                        fragment.allowInvites = gnrl?.lockInvites ?: false
                        fragment.isWatching = data.myAct?.watching ?: false
                        fragment.isRestricted = gnrl?.archived ?: false
                        fragment.showDeleteFlag = data.myAct?.showDelete ?: false
                        Logger.d("showDelete : " + fragment.showDeleteFlag)
                        val act = data.act
                        val binding = t
                        var likeCount = act?.likes
                        // The check uses the already stored likesCount, so a count of "0" hides
                        // the view and any other count is shown as text.
                        val likeCountZero = fragment.likesCount == "0"
                        binding.likeCountText.apply {
                            if (likeCountZero) {
                                ViewUtils.hide(this)
                            } else {
                                ViewUtils.show(this)
                                this.text = likeCount
                            }
                        }
                        val linkCount = act?.invitees
                        // This first visibility choice is set again further down, where
                        // thirdDivider is also updated and the text is written even for "0".
                        val inviteesCountZero = linkCount.equals("0", ignoreCase = false)
                        binding.linkCountText.apply {
                            if (inviteesCountZero) {
                                ViewUtils.hide(this)
                            } else {
                                ViewUtils.show(this)
                                this.text = linkCount
                            }
                        }
                        val commentCount = act?.comments
                        // A null comment count is not "0", so both views show with null text. "0"
                        // hides both.
                        val commentCountZero = commentCount.equals("0", ignoreCase = false)
                        binding.apply {
                            if (commentCountZero) {
                                ViewUtils.hide(this.subtitleText)
                                ViewUtils.hide(this.captionText)
                            } else {
                                ViewUtils.show(this.subtitleText)
                                ViewUtils.show(this.captionText)
                                binding.captionText.text = commentCount
                            }
                        }
                        // Exact match on the navigation state. Coming from the detail page always
                        // hides the position view. Otherwise it shows only for a task with a
                        // parent, and a click opens TaskClickListener mode 1.
                        if (fragment.navArgs.fromState == "FROM DETAIL PAGE") {
                            ViewUtils.hide(binding.itemPositionView)
                        } else {
                            if (taskDetailDTO.tasks?.parentTask != null) {
                                ViewUtils.show(binding.itemPositionView)
                                binding.itemPositionView.setOnClickListener(TaskClickListener(fragment, taskDetailDTO, 1))

                            } else {
                                ViewUtils.hide(binding.itemPositionView)
                            }
                        }
                        // isLiked is true only when like is exactly true. A null like counts as
                        // not liked.
                        fragment.isLiked = data.myAct?.like == true
                        fragment.setLiked(fragment.isLiked)
                        // Requires likes to be non-null, the same as the likesCount assignment
                        // above.
                        fragment.setLikesCount(data.act?.likes!!)

                        val linkText = data.act?.invitees!!

                        // The final visibility for the invitee count. "0" hides both the count and
                        // thirdDivider.
                        binding.linkCountText.apply {
                            if (linkText == "0") {
                                ViewUtils.hide(binding.thirdDivider)
                                this.visibility = View.GONE
                            } else {
                                ViewUtils.show(binding.thirdDivider)
                                this.visibility = View.VISIBLE
                            }
                            this.text = linkText

                        }

                    }

                }
            }

            is ApiErrorResult -> {
                // Here only the field changes. setProgressVisible is called just in the
                // general-error branch at the end.
                fragment.isProgressVisible = false

                // The two exact codes pass the message unchanged to showAccessError.
                var isRequestAccess = result.message == "CROSS_ORG_ACCESS"

                if (isRequestAccess) {

                    SubTaskDetailFragment.showAccessError(fragment, result.message.toString())
                    Logger.d("response.message ->" + result.message)


                } else if ((result.message == "ENTITY_DOES_NOT_EXIST")) {
                    SubTaskDetailFragment.showAccessError(fragment, result.message.toString())
                    Logger.d("response.message ->" + result.message)

                }
                else if (result.message?.contains("OPERATION_NOT_PERMITTED") ?: false) {
                    // Expects the state after the first colon. "OPERATION_NOT_PERMITTED: DENIED"
                    // gives Access Denied, any other non-empty state gives Access Requested, and
                    // "OPERATION_NOT_PERMITTED:" gives Request Access. Without a colon the state
                    // is taken as blank.
                    if (result.message?.split(":")?.getOrElse(1) { "" }?.trim().toString().isNotEmpty() && result.message?.split(":")?.getOrElse(1) { "" }?.trim().toString() == "DENIED") {
                        // The stored requestAccessText and the action button's label are always
                        // set to the same string in each branch.
                        fragment.requestAccessText = "Access Denied"
                        // The cast to Button throws if actionButton is some other kind of view.
                        var t = fragment.binding2!!.sectionBinding.actionButton as Button
                        t.text = "Access Denied"

                    } else if (result.message?.split(":")?.getOrElse(1) { "" }?.trim().toString().isNotEmpty()) {
                        fragment.requestAccessText = "Access Requested"
                        var t = fragment.binding2!!.sectionBinding.actionButton as Button
                        t.text = "Access Requested"
                    } else {
                        fragment.requestAccessText = "Request Access"
                        var t = fragment.binding2!!.sectionBinding.actionButton as Button
                        t.text = "Request Access"
                    }
                    // The bare code is passed whatever state followed it. For example,
                    // "OPERATION_NOT_PERMITTED: PENDING" shows "Access Requested", while
                    // showAccessError still gets "OPERATION_NOT_PERMITTED".
                    SubTaskDetailFragment.showAccessError(fragment, "OPERATION_NOT_PERMITTED")
                    Logger.d("response.message ->" + result.message)
                } else {
                    // Any other error hides the progress view and shows the general error.
                    fragment.setProgressVisible(false)
                    // A null message reaches showAccessError as the string "null".
                    SubTaskDetailFragment.showAccessError(fragment, result.message.toString())
                }
            }
            is Loading -> {
                fragment.isProgressVisible = true
                fragment.setProgressVisible(false)
            }
        }
    }
}
