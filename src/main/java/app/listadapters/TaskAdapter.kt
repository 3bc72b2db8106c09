/*
 * Binds tasks to board cards: the title, the subtask count, the count of extra assignees, the
 * priority tint, the due date and the assignee thumbnail. It also shows a status label coloured
 * from the custom statuses of the task's namespace. Clicks on the row or the title open the task
 * detail through the list screen, using the presenter's bucket key. The three lateinit fields must
 * be set first: customStatuses is read on every bind, while listScreen and presenter are read only
 * on a click or a status toggle.
 */
package app.listadapters

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.support.v4.media.session.a_2 as Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.task.RequestFactory
import tasklist.TasksBucketModel
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import com.zoho.mail.task.features.todolist.view.TaskListScreen

class TaskAdapter(diffCallback: DiffUtil.ItemCallback<TaskDTO>) : ListAdapter<TaskDTO, KanbanTaskViewHolder>(diffCallback){
     lateinit var listScreen: TaskListScreen
    lateinit var presenter: TasksBucketModel
    lateinit var customStatuses: AllCustomStatusDTO

    companion object {
        /**
         * Acts only when the back-stack copy's status differs from the card's STATUS. It then
         * swaps "2" and "3", turns any other value into "3" and tells the list screen. Example:
         * copy "2" with card STATUS 5 becomes "3"; copy "3" with card STATUS 3 stays unchanged.
         */
        fun toggleTaskStatus(adapter: TaskAdapter, task: TaskBackStackModel, item: TaskDTO) {
            if(task.taskStatus != "${item.STATUS}") {
                task.taskStatus = if (task.taskStatus == "2") "3"
                else if (task.taskStatus == "3") "2"
                else "3"
                adapter.listScreen.onTaskUpdated(task)
            }
        }
    }
    /**
     * Reports a board-view status change by passing "Filter-Filters" and a map of origin view and
     * new status to Analytics.trackEvent.
     */
    fun trackStatusChange(newStatus: String){
        val map = HashMap<String,String>()
        map.put("FROM_VIEW","BOARD")
        map.put("STATUS_CHANGED",newStatus)
        Analytics.trackEvent("Filter-Filters",  map)
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): KanbanTaskViewHolder {
        return KanbanTaskViewHolder(this, LayoutInflater.from(parent.context).inflate(R.layout.list_view_item, parent, false))
    }
    override fun onBindViewHolder(holder: KanbanTaskViewHolder, position: Int) {
        val item = getItem(position)
        val statusStr = item.statusStr
        var title = item.TITLE
        val titleView = holder.titleView
        titleView.text = title
        var subtaskCount = item.SUBTASKCOUNT
        var subtaskIcon = holder.subtaskIcon
        var subtaskCountView = holder.subtaskCountView

        // A null or zero count hides both icon and number; any other count is shown as plain text,
        // e.g. 4 → "4".
        if(subtaskCount == null || subtaskCount == 0){
            subtaskIcon.visibility = View.GONE
            subtaskCountView.visibility = View.GONE
        }else{
            subtaskIcon.visibility = View.VISIBLE
            subtaskCountView.visibility = View.VISIBLE
            subtaskCountView.text = "${subtaskCount}"
        }

        val colorAccentValue = ContextCompat.getColor(ToDoApplication.instance, R.color.card_bg)
        val assigneeIcon = holder.assigneeIcon
        assigneeIcon.setColorFilter(PorterDuffColorFilter(colorAccentValue,PorterDuff.Mode.MULTIPLY))
        var attendeeList = item.ASSIGNEELIST
        val assigneeCoutView = holder.assigneeCountView
        // The counter shows only the assignees beyond the first: a null list or one with at most
        // one entry hides it, while three assignees display "+2".
        if(attendeeList == null){
            assigneeIcon.visibility = View.GONE
            assigneeCoutView.visibility = View.GONE
        }else if(attendeeList.size > 1){
            assigneeIcon.visibility = View.VISIBLE
            assigneeCoutView.visibility = View.VISIBLE
            assigneeCoutView.text = "+${attendeeList.size-1}"
        }else{
            assigneeIcon.visibility = View.GONE
            assigneeCoutView.visibility = View.GONE
        }

        //priority
        val priority = "${item.PRIORITY}"
        val priorityView = holder.priorityView
        // Priorities "4" and "2" have their own colours; "3" and any other value show as normal,
        // so a recycled row never keeps the colour of an earlier task.
        when(priority){
            "4"->priorityView.setColorFilter(Color.parseColor("#00A8FC"))
            "2"->priorityView.setColorFilter(Color.parseColor("#FF322B"))
            else->priorityView.setColorFilter(ContextCompat.getColor(ToDoApplication.instance,R.color.md_on_secondary))
        }
        //dueDate
        val dueDateView = holder.dueDateView
        // A null value, the text "null", an empty string or "-" all count as no due date, and the
        // pending string is shown instead.
        if (item.DUEDATE == "null" || item.DUEDATE == null  || item.DUEDATE.equals("", false) || item.DUEDATE.equals("-", false)) {
            dueDateView.text =ToDoApplication.instance.getString(R.string.solo_collaboration_invite_accept_preference_pending)
        }else{
            dueDateView.text = item.DUEDATE
        }

        //assignee
        var attendee = "${item.ATTENDEEIDS}"
        // The "-1" id is replaced by the first assignee's string form only when the list holds
        // more than one entry; with exactly one entry the thumbnail is still requested for "-1".
        if (attendee == "-1" && item.ASSIGNEELIST != null) {
            val attendees = item.ASSIGNEELIST
            if(attendees != null){
                if(attendees.size > 1) {
                    attendee = attendees.getOrNull(0).toString()
                }
            }
        }
           // The same workflow icon serves as the placeholder while loading and as the fallback
           // when the request fails.
           Glide.with(ToDoApplication.instance).load(RequestFactory.createThumbnailRequest(attendee))
               .placeholder(ContextCompat.getDrawable(ToDoApplication.instance, R.drawable.ic_workflow_task_icon))
               .error(ContextCompat.getDrawable(ToDoApplication.instance, R.drawable.ic_workflow_task_icon)).into( holder.assigneeAvatar)




        val adapter = holder.adapter
        // The title and the whole card open the same detail screen; the listeners are rebuilt on
        // each bind, so they capture the task now shown.
        titleView.setOnClickListener {
            adapter.listScreen.openTaskDetail(item.NMSPID.toString(),item.TASKID.toString(), adapter.presenter.bucketKey )
        }

        holder.itemView.setOnClickListener {
            adapter.listScreen.openTaskDetail(item.NMSPID.toString(),item.TASKID.toString(), adapter.presenter.bucketKey )
        }
         val customStatuses = adapter.customStatuses
        var customStatus = "${item.NMSPID}"
         var status = "${item.STATUS}"
        // Statuses are looked up by the task's NMSPID as a string, and the first entry whose
        // statusId equals STATUS is used. A missing namespace, an empty list or no match leaves
        // the fixed "Open" default.
        var newStat = customStatuses.customStatus[customStatus]
        var taskDTO: CustomStatusResponse = CustomStatusResponse("FF6666","2","Open")
        if(newStat != null && (newStat.isNotEmpty())) {
            if (newStat.any { it.statusId == status }) {
                taskDTO = newStat.first { it.statusId == status }
            }
        }

        val statusName = taskDTO.statusName
        val statusView = holder.statusView
        statusView.text = statusName
        // Stored colours may lack the leading "#", which is added before parsing, so "FF6666"
        // becomes "#FF6666".
        if(taskDTO.statusColour.startsWith("#")==false) {
            statusView.background.setTint(Color.parseColor("#" + taskDTO.statusColour));
        }else{
            statusView.background.setTint(Color.parseColor(taskDTO.statusColour));
        }
        // Tapping the status label shows a dialog with the one-item status layout, then fills that
        // layout's title view if the dialog has one.
        statusView.setOnClickListener { view ->
            val dialog = AlertDialog.Builder(view.context).setTitle(view.context.getString(R.string.ok)).setView(R.layout.status_bottom_sheet_one_item)
                .show()
            dialog.findViewById<TextView>(R.id.status_new_list_item_title)?.text = view.context.getString(R.string.ok)
        }

    }
}
