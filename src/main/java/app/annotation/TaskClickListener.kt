/*
 * Handles clicks on task rows, section headers and snackbar Undo buttons, choosing the behaviour
 * by mode and casting param1 and param2 to the types that mode expects. A status toggle flips a
 * task between 2 and 3 on the adapter's row and redraws it. A completion also shows a 2-second
 * snackbar whose Undo action is another listener, built from a TaskBackStackModel that holds the
 * status from before the flip. A deferred change is queued on a java.util.Timer for 2000 ms, next
 * to a task that cancels that timer. Modes 5 and 7 build the section popup menu and remove the
 * create-task item when the rules below disallow it.
 */
package app.annotation

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import account.flows.AuthManager
import android.support.v4.media.session.a_2
import app.adapters.ClickHandler
import app.adapters.DelayedTaskAction
import app.listadapters.SectionAdapter
import app.listadapters.SectionMenuClickListener
import app.listadapters.TaskListAdapter as SectionTaskListAdapter
import app.listadapters.ShowAllTasksAdapter
import app.listadapters.TaskActionClickListener
import app.listadapters.TaskAdapter
import app.listadapters.KanbanSectionAdapter
import app.recents.list.StatusToggleTask
import app.recents.list.TaskListAdapter
import com.zoho.zennonix.feedback.ui.IZAFeedbackActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO
import java.util.Timer
import java.util.TimerTask
import kotlin.jvm.internal.Ref
import tasklist.TasksBucketModel
import androidx.core.content.ContextCompat
import attachments.Attachment
import com.google.android.material.snackbar.Snackbar

/**
 * position indexes the adapter row or section and mode picks the branch in onClick. param1 and
 * param2 are untyped inputs whose expected types differ per mode, so a mismatched pair throws
 * ClassCastException at the cast.
 */
class TaskClickListener (val position : Int,val mode : Int,val param1 : Any,val param2 : Any): View.OnClickListener{

    /**
     * Queues a second task on the same timer that cancels it after delay ms, so the timer's
     * background thread ends instead of idling. Each caller passes the same 2000 ms it used for
     * the status task.
     */
    private fun cancelAfter(timer: Timer, delay: Long) {
        timer.schedule(object : TimerTask() {
            override fun run() = timer.cancel()
        }, delay)
    }




    /**
     * Any mode outside 0 to 7 falls through to the ShowAllTasksAdapter branch at the end.
     */
    override fun onClick(view: View?) {
        when(mode){
            0->{
              // Mode 0 opens an attachment: param1 must be the feedback activity, param2 the
              // attachment, and position is forwarded as the attachment's index.
              AttachmentViewHolder.openAttachment(param1 as IZAFeedbackActivity,param2 as Attachment,position)
            }
            1->{
                // Mode 1 toggles a task in the recents TaskListAdapter, with param1 as the task
                // and param2 as the adapter.
                val task = param1 as TodoListMetaDTO.TaskDTO
                val taskListAdapter = (param2 as TaskListAdapter)
                // Captures the status from before the flip, so the Undo listener in mode 2 can
                // write it back.
                val taskBackStackModel = TaskBackStackModel(
                    groupId = task.NMSPID.toString(),
                    entityId = task.TASKID.toString(),
                    bucketKey = "",
                    taskStatus = task.STATUS.toString()
                )
                // Status 2 becomes 3, 3 becomes 2 and any other value becomes 3, comparing the
                // string form of STATUS. For example, 1 turns into 3 and takes the completed path
                // below.
                taskListAdapter.tasks[position].STATUS = if(task.STATUS.toString()=="2"){3}else if(task.STATUS.toString()=="3"){2}else{3}
                taskListAdapter.notifyItemChanged(position)
                // Only a completion is deferred: StatusToggleTask with type 0 runs on the timer
                // thread after 2000 ms, while a reopen goes through toggleStatus at once in the
                // else branch.
                if (taskListAdapter.tasks[position].STATUS == 3) {
                    val timer = Timer()
                    timer.schedule(StatusToggleTask(
                        taskPosition = position,
                        type = 0,
                        recyclerView = taskListAdapter,
                        taskModel = taskBackStackModel
                    ), 2000)
                    cancelAfter(timer, 2000)

                    val context = taskListAdapter.cellClickListener.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task completed.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(taskListAdapter.cellClickListener.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(ContextCompat.getColor(taskListAdapter.cellClickListener.requireContext(), R.color.snack_action_text))
                    // Undo reuses this class in mode 2 with the adapter and the pre-flip model.
                    snackbar.setAction("Undo", TaskClickListener(
                            param1 = taskListAdapter,
                            param2 = taskBackStackModel,
                            position = position, mode = 2
                        ))
                    // setDuration(2000) replaces the indefinite length passed to make, so the bar
                    // shows for 2000 ms, the same span as the timer delay.
                    snackbar.setDuration(2000)
                    snackbar.show()
            }else{
                // Reached only when the original status was 3, because every other value flips to
                // 3. The reopen is logged and sent through toggleStatus with the model still
                // holding 3.
                taskListAdapter.logStatusEvent("reopened")
                taskListAdapter.toggleStatus(taskBackStackModel, taskListAdapter.tasks[position])
                val context = taskListAdapter.cellClickListener.requireActivity()
                val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task reopened.", Snackbar.LENGTH_INDEFINITE)
                snackbar.setBackgroundTint(ContextCompat.getColor(taskListAdapter.cellClickListener.requireContext(), R.color.snack_bar_background))
                snackbar.setActionTextColor(ContextCompat.getColor(taskListAdapter.cellClickListener.requireContext(), R.color.snack_action_text))
                snackbar.setDuration(2000)
                snackbar.show()
                // Writes 2 to the row after toggleStatus has run, so the row ends up open and is
                // redrawn.
                taskListAdapter.tasks[position].STATUS = 2
                taskListAdapter.notifyItemChanged(position)
            }

            }
            2->{
                // Mode 2 is the Undo action from mode 1: it logs the undo and writes back the
                // captured status, for example 2 when a task was just completed.
                val taskListAdapter = (param1 as TaskListAdapter)
                val taskBackStackModel = param2  as TaskBackStackModel
                taskListAdapter.logStatusEvent("undo")
                taskListAdapter.tasks[position].STATUS = taskBackStackModel.taskStatus.toInt()
                taskListAdapter.notifyItemChanged(position)

            }
            3->{
                // Mode 3 is the same toggle for the section-based TaskListAdapter. param1 is a Ref
                // holding the task, and the model's bucketKey comes from the adapter's section
                // instead of being empty.
                val task = (param1 as Ref.ObjectRef<TodoListMetaDTO.TaskDTO>).element
                val taskListAdapter = (param2 as SectionTaskListAdapter)
                val taskBackStackModel = TaskBackStackModel(
                    groupId = task.NMSPID.toString(),
                    entityId = task.TASKID.toString(),
                    bucketKey = taskListAdapter.section.bucketKey,
                    taskStatus = task.STATUS.toString()
                )

                    // Same mapping as mode 1: 2 to 3, 3 to 2, anything else to 3.
                    taskListAdapter.tasks[position].STATUS = if(task.STATUS.toString()=="2"){3}else if(task.STATUS.toString()=="3"){2}else{3}

                taskListAdapter.notifyItemChanged(position)

                // Unlike mode 1, the delayed StatusToggleTask, with type 1, is scheduled for both
                // completion and reopen, so the timer applies both directions after 2000 ms.
                val timer = Timer()
                timer.schedule(StatusToggleTask(
                    taskPosition = position,
                    type = 1,
                    recyclerView = taskListAdapter,
                    taskModel = taskBackStackModel
                ), 2000)
                cancelAfter(timer, 2000)
                if (taskListAdapter.tasks[position].STATUS == 3) {
                    val context = taskListAdapter.screen.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task completed.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(taskListAdapter.screen.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(ContextCompat.getColor(taskListAdapter.screen.requireContext(), R.color.snack_action_text))
                    // Undo goes to mode 4 with the pre-flip model.
                    snackbar.setAction("Undo", TaskClickListener(
                            param1 = taskListAdapter,
                            param2 = taskBackStackModel,
                            position = position, mode = 4
                        ))
                    snackbar.setDuration(2000)
                    snackbar.show()
                }else{
                    // Reached when the original status was 3 and the row now holds 2. This path
                    // has no Undo action, and it writes 2 again and redraws before showing the
                    // snackbar.
                    taskListAdapter.trackStatusFilter("reopened")
                    val context = taskListAdapter.screen.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task reopened.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(taskListAdapter.screen.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(ContextCompat.getColor(taskListAdapter.screen.requireContext(), R.color.snack_action_text))
                    taskListAdapter.tasks[position].STATUS = 2
                    taskListAdapter.notifyItemChanged(position)
                    snackbar.setDuration(2000)
                    snackbar.show()
                }

            }
            4->{
                // Mode 4 is the Undo action from mode 3: it restores the captured status on the
                // section adapter's row and records the undo through trackStatusFilter.
                val taskListAdapter = (param1 as SectionTaskListAdapter)
                val taskBackStackModel = param2  as TaskBackStackModel
                taskListAdapter.trackStatusFilter("undo")
                taskListAdapter.tasks[position].STATUS = taskBackStackModel.taskStatus.toInt()
                taskListAdapter.notifyItemChanged(position)
            }
            5->{
                // Mode 5 opens the section popup for a SectionAdapter header, with param2 as a Ref
                // holding the bucket model.
                val sectionAdapter = (param1 as SectionAdapter)
                // Editing is allowed if the screen grants it or if the bucket's groupid equals the
                // current user's zuid as a string. With no current user, the comparison string is
                // "null".
                var allowedit: Boolean = sectionAdapter.listScreen.hasEditPermission()
                val bucketModel = (param2 as Ref.ObjectRef<TasksBucketModel>).element
                if (bucketModel.groupid.equals("" + AuthManager.getCurrentUser()?.zuid)) {
                    allowedit = true
                }
                // view must not be null here, because the !! throws otherwise, and the popup
                // anchors to the clicked view.
                val popup = PopupMenu(view!!.context, view)

                //inflating menu from xml resource
                val popupMenu: PopupMenu = popup
                val menu: Menu = popupMenu.menu
                popupMenu.inflate(R.menu.sections_popup)
                popupMenu.setForceShowIcon(true)
                val sectionKey = bucketModel.bucketKey
                // Menu item clicks go to SectionMenuClickListener with a last argument of 0, where
                // mode 7 passes 1.
                val sectionMenuClickListener: SectionMenuClickListener =
                    SectionMenuClickListener(sectionAdapter, position, sectionKey, 0)
                popupMenu.setOnMenuItemClickListener(sectionMenuClickListener)
                // The create-task item is removed by any of four independent checks: bucket key
                // "2" or "3" under Status grouping, Assignee or Group grouping, a section titled
                // General, or no edit right.
                val isAssigned = sectionKey == "2" || sectionKey == "3"
                val groupByStatus = bucketModel.choosenGroupby
                if (isAssigned && groupByStatus.equals("Status", ignoreCase = true)) {
                    popupMenu.menu.removeItem(R.id.createtasksec)
                }
                if (groupByStatus.equals("Assignee", ignoreCase = true)
                    || groupByStatus.equals("Group", ignoreCase = true)) {
                    popupMenu.menu.removeItem(R.id.createtasksec)
                }
                if (bucketModel.sectionTitle.equals("General", ignoreCase = true)) {
                    menu.removeItem(R.id.createtasksec)
                }
                if (!allowedit) {
                    menu.removeItem(R.id.createtasksec)
                }
                popupMenu.show()
            }
            6->{
                val task = param1 as TodoListMetaDTO.TaskDTO
                // Mode 6 toggles a task in TaskAdapter. The new status is computed from param1's
                // STATUS but written to the currentList element at position, held in a Ref so the
                // delayed action and the Undo listener reach the same element.
                val taskAdapter = (param2 as TaskAdapter)
                var reopendIt = false
                val taskBackStackModel = TaskBackStackModel(
                    groupId = task.NMSPID.toString(),
                    entityId = task.TASKID.toString(),
                    bucketKey = "",
                    taskStatus = task.STATUS.toString()
                )
                var reopendIt1 = Ref.ObjectRef<TodoListMetaDTO.TaskDTO?>()
                reopendIt1.element = taskAdapter.currentList[position]
                reopendIt1.element?.STATUS = if(task.STATUS.toString()=="2"){3}else if(task.STATUS.toString()=="3"){2}else{3}
                taskAdapter.notifyItemChanged(position)
                // A null element leaves reopendIt false, so the reopen branch runs without calling
                // toggleTaskStatus.
                if (reopendIt1.element != null && reopendIt1.element!!.STATUS == 3) {
                    reopendIt=true
                }
                if (reopendIt) {

                    taskAdapter.trackStatusChange("closed")
                    val second = taskBackStackModel
                    val adapter = taskAdapter
                    val ref = reopendIt1
                    val timer = Timer()
                    // DelayedTaskAction with action 2 receives the adapter, the Ref and the
                    // pre-flip model, and runs on the timer thread after 2000 ms.
                    timer.schedule(
                        DelayedTaskAction(action = 2, adapter = adapter, ref = ref, backstackModel = second),
                        2000
                    )
                    cancelAfter(timer, 2000)
                    val context = adapter.listScreen.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task completed.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(adapter.listScreen.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(
                            ContextCompat.getColor(adapter.listScreen.requireContext(), R.color.snack_action_text)
                        )
                    // Undo is handled by TaskActionClickListener with the same Ref, model, action
                    // 2 and position.
                    snackbar.setAction("Undo", TaskActionClickListener(taskAdapter, reopendIt1, taskBackStackModel, action = 2,  position = position))
                    snackbar.setDuration(2000)
                    snackbar.show()
                } else {
                    val adapter = taskAdapter
                    if (reopendIt1.element != null) {
                        // A reopen is applied at once instead of being deferred, and only when the
                        // element exists.
                        TaskAdapter.toggleTaskStatus(taskAdapter, taskBackStackModel, reopendIt1.element!!)
                    }
                    taskAdapter.trackStatusChange("reopened")
                    val context = adapter.listScreen.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task reopened.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(adapter.listScreen.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(
                            ContextCompat.getColor(adapter.listScreen.requireContext(), R.color.snack_action_text))
                    snackbar.setDuration(2000)
                    snackbar.show()
                    // The element is then set to 2 and the row redrawn; with a null element only
                    // the redraw happens.
                    reopendIt1.element?.STATUS = 2
                    taskAdapter.notifyItemChanged(position)
                }

            }
            7->{
                // Mode 7 builds the same popup for a KanbanSectionAdapter header, with param2 as
                // the bucket model itself instead of a Ref.
                val sectionAdapter = (param1 as KanbanSectionAdapter)
                var allowedit : Boolean = sectionAdapter.screen.hasEditPermission()
                val bucketModel = param2 as TasksBucketModel
                if(bucketModel.groupid.equals(""+AuthManager.getCurrentUser()?.zuid)){
                    allowedit = true
                }
                val popup = PopupMenu(view!!.context, view)
                val popupMenu: PopupMenu = popup
                val menu: Menu = popupMenu.menu
                popupMenu.inflate(R.menu.sections_popup)
                popupMenu.setForceShowIcon(true)
                val sectionKey = bucketModel.bucketKey
                val popups =
                    SectionMenuClickListener(sectionAdapter, position, sectionKey, 1)
                popupMenu.setOnMenuItemClickListener(popups)
                val isAssigned = sectionKey == "2" || sectionKey == "3"
                val groupByStatus = bucketModel.choosenGroupby

                // Unlike mode 5, the Status and General checks here compare exactly, so "status"
                // or "general" in another letter case keeps the create-task item.
                if (isAssigned && groupByStatus == "Status") popupMenu.getMenu()
                    .removeItem(R.id.createtasksec)

                if (groupByStatus.equals(
                        "Assignee",
                        ignoreCase = true
                    ) || groupByStatus.equals("Group", ignoreCase = true)
                ) {

                    popupMenu.getMenu().removeItem(R.id.createtasksec)
                }


                if (bucketModel.sectionTitle == "General") {
                    menu.removeItem(R.id.createtasksec)
                }
                if (!allowedit) {
                    menu.removeItem(R.id.createtasksec)
                }
                popupMenu.show()
            }

            else->{
                // Any other mode toggles a task in ShowAllTasksAdapter. The element comes from
                // peek(position), and the whole list is redrawn instead of a single row.
                val task = param1 as TodoListMetaDTO.TaskDTO
                val taskAdapter = (param2 as ShowAllTasksAdapter)
                var reopendIt = false

                val taskBackStackModel = TaskBackStackModel(
                    groupId = task.NMSPID.toString(),
                    entityId = task.TASKID.toString(),
                    bucketKey = "",
                    taskStatus = task.STATUS.toString()
                )
                var reopendIt1 = Ref.ObjectRef<TodoListMetaDTO.TaskDTO?>()
                reopendIt1.element = taskAdapter.peek(position)
                reopendIt1.element?.STATUS = if(task.STATUS.toString()=="2"){3}else if(task.STATUS.toString()=="3"){2}else{3}
                taskAdapter.notifyDataSetChanged()
                if (reopendIt1.element != null && reopendIt1.element!!.STATUS == 3) {
                    reopendIt=true
                }
                if (reopendIt) {
                    val second = taskBackStackModel
                    val adapter = taskAdapter
                    val ref = reopendIt1
                    val timer = Timer()
                    // Completion is deferred through DelayedTaskAction with action 3, and Undo
                    // goes to ClickHandler with click type 19.
                    timer.schedule(
                        DelayedTaskAction(action = 3, adapter = adapter, ref = ref, backstackModel = second),
                        2000
                    )
                    cancelAfter(timer, 2000)
                    val context = adapter.clickListener.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task completed.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(adapter.clickListener.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(
                            ContextCompat.getColor(adapter.clickListener.requireContext(), R.color.snack_action_text)
                        )
                    snackbar.setAction("Undo",
                            ClickHandler(
                            owner = adapter,
                            item = reopendIt1,
                            extra = taskBackStackModel,
                                clickType = 19
                        )
                        )
                    snackbar.setDuration(2000)
                    snackbar.show()
                } else {
                    val adapter = taskAdapter
                    if (reopendIt1.element != null) {
                        // As in mode 6, a reopen calls toggleTaskStatus at once if the element
                        // exists, then writes 2 and redraws after the snackbar.
                        taskAdapter.toggleTaskStatus(taskBackStackModel, reopendIt1.element!!)
                    }
                    taskAdapter.trackFilterStatus("reopened")
                    val context = adapter.clickListener.requireActivity()
                    val snackbar = Snackbar.make(context.requireViewById<View>(android.R.id.content), "Task reopened.", Snackbar.LENGTH_INDEFINITE)
                    snackbar.setBackgroundTint(ContextCompat.getColor(adapter.clickListener.requireContext(), R.color.snack_bar_background))
                    snackbar.setActionTextColor(
                            ContextCompat.getColor(adapter.clickListener.requireContext(), R.color.snack_action_text))
                    snackbar.setDuration(2000)
                    snackbar.show()
                    reopendIt1.element?.STATUS = 2
                    taskAdapter.notifyDataSetChanged()
                }

            }
        }
    }
}
