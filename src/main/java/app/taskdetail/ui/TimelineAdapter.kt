/*
 * Binds task history entries to rows. Each row shows the entry's on text and a title. The title is
 * HTML: the bold author name (name, else mby) followed by a message chosen by activityType, then
 * parsed with HtmlCompat. Most messages are strings fetched from the timeline fragment by resource
 * id. Assignee changes resolve names through timeline.getContactName. Rows are inflated from
 * taskdetailhistoryview and wrapped in TimelineViewHolder.
 */
package app.taskdetail.ui

import com.zoho.mail.task.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.text.HtmlCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.taskdetail.data.TimelineDTO
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline

class TimelineAdapter(
    val timeline: TaskTimeline,
    val timelineList: ArrayList<TimelineDTO.Timeline>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The adapter keeps a reference to the caller's list, so later changes to it only show after a
     * notify call.
     */
    override fun getItemCount(): Int = timelineList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only TimelineViewHolder instances.
        val timelineViewHolder = holder as TimelineViewHolder
        val data = timelineList[position]
        // Views are looked up on every bind, and requireViewById throws if the inflated row lacks
        // the id.
        val twoLineActivity = timelineViewHolder.itemView.requireViewById<TextView>(2131363364)
        val historyTitle = timelineViewHolder.itemView.requireViewById<TextView>(2131362245)
        val line = timelineViewHolder.itemView.requireViewById<View>(2131362647)
        twoLineActivity.text = data.on
        val activityType = data.activityType
        // The title stays null when activityType is null, which clears any text left from a reused
        // row.
        var title: CharSequence? = null
        if (activityType != null) {
            // mby is used only when name is null; an empty name is still shown.
            val author = "<b>${data.name ?: data.mby}</b>"
            // Type 1 fills a format string with the author and the first invitee value, or with an
            // empty string when there are no invitees.
            val html = if (activityType.toInt() == 1) {
                String.format(timeline.getString(2132018283), author, data.invitees?.values?.firstOrNull() ?: "")
            } else {
                // Unknown types give an empty message, so only the bold author is shown.
                val message = when (activityType.toInt()) {
                    2 -> {
                        "${timeline.getString(2132018284)} ${data.invitees?.values?.lastOrNull().toString()}"
                    }
                    // Types 317 and 777 append the trimmed text before the first comma of
                    // activityMessage, e.g. " Design , x" gives "Design"; a null message gives an
                    // empty suffix.
                    317 -> {
                        "${timeline.getString(2132018288)} ${data.activityMessage?.let { it.split(",")[0] }?.toString()?.let { it.trim().toString() } ?: ""}"
                    }
                    777 -> {
                        "${timeline.getString(2132018289)} ${data.activityMessage?.let { it.split(",")[0] }?.toString()?.let { it.trim().toString() } ?: ""}"
                    }
                    1003 -> {
                        timeline.getString(2132018280)
                    }
                    1007 -> {
                        // The message holds the added assignees before '#' and the removed ones after it
                        val assignees = data.activityMessage?.split("#")
                        val oldAssignee = assignees?.get(0)
                        val newAssignee = assignees?.get(1)?.trim().toString()
                        // Example: "a,b#c" splits into oldAssignee "a,b" and newAssignee "c", so
                        // this branch names c as removed and a as added, using only the first name
                        // from each side.
                        if (newAssignee != "" && ((oldAssignee != null && oldAssignee.contains(",")) || !oldAssignee.equals("", ignoreCase = false))) {
                            "has removed ${timeline.getContactName((if (newAssignee.contains(",")) newAssignee.split(",")[0] else newAssignee).toString())}  and has added ${timeline.getContactName((if (oldAssignee != null && oldAssignee.contains(",")) oldAssignee.split(",")[0] else oldAssignee).toString())}  as assignees for the task."
                        }
                        else if (oldAssignee != null && oldAssignee.contains(",")){
                            // Only added names: the first name plus a count of the rest, e.g.
                            // "a,b,c#" gives a and 2 other(s).
                            val oldAssignees = oldAssignee.split(",")
                            "has added ${timeline.getContactName(oldAssignees[0].toString())}  and ${oldAssignees.size-1} other(s) as assignees to a task."
                        }
                        else if (newAssignee.length > 0){
                            // Only removed names: e.g. "#c,d" fails both earlier branches and
                            // gives c and 1 other(s), while "#c" names c alone.
                            val newAssignees = newAssignee.split(",")
                            if (newAssignees.size == 1){
                                "has removed ${timeline.getContactName(newAssignees[0].toString())} as assignees to a task."
                            }else {
                                "has removed ${timeline.getContactName(newAssignees[0].toString())}  and ${newAssignees.size-1} other(s) as assignees to a task."
                            }
                        }else{
                            "has added ${timeline.getContactName(oldAssignee.toString())} as assignees to a task."
                        }
                    }
                    // Types 11 to 14, 300 to 302, 306 and 309 to 313 each map to one fixed string
                    // and use nothing from the entry.
                    11 -> timeline.getString(2132018298)
                    12 -> timeline.getString(2132018302)
                    13 -> timeline.getString(2132018295)
                    14 -> timeline.getString(2132018305)
                    300 -> timeline.getString(2132018294)
                    301 -> timeline.getString(2132018306)
                    302 -> timeline.getString(2132018299)
                    303 -> {
                        // Types 303, 304, 307 and 308 read the trimmed second comma-separated
                        // field of activityMessage; a null message gives an empty field.
                        val status = data.activityMessage?.let { it.split(",")[1] }?.toString()?.let { it.trim().toString() } ?: ""
                        // Codes 2, 3 and 4 map to priority strings; any other value is shown
                        // unchanged.
                        var priority = status
                        when(status)
                        {
                            "2"->{
                                priority = timeline.getString(2132018184)
                            }
                            "3"->{
                                priority = timeline.getString(2132018186)
                            }
                            "4"->{
                                priority = timeline.getString(2132018185)
                            }
                        }
                        "${timeline.getString(2132018286)} $priority"
                    }
                    304 -> {
                        val status = data.activityMessage?.let { it.split(",")[1] }?.toString()?.let { it.trim().toString() } ?: ""
                        // Codes 2 and 3 give fixed labels; any other code starts from a resource
                        // label and may take a custom status name.
                        var taskStatus: String
                        when(status)
                        {
                            "2"->{
                                taskStatus = "Open"
                            }
                            "3"->{
                                taskStatus = "Closed"
                            }
                            else->{
                                // Default label unless the loaded custom statuses give the name
                                taskStatus = timeline.resources.getString(if (!status.equals("2") && status.equals("3")) 2132017839 else 2132017840)
                                val statuses = timeline.dataSyncViewModel.customStatus
                                val lifecycleOwner = timeline.viewLifecycleOwner
                                // Within this branch the code is neither 2 nor 3, so getStatusName
                                // is called with isOpenTask and isCompleteTask both false, and an
                                // empty result keeps the resource label.
                                statuses.value?.let { matchingStatuses ->
                                    taskStatus = CustomStatusUtil.getStatusName(
                                        matchingStatuses = matchingStatuses,
                                        isDefault = true,
                                        isOpenTask = status.equals("2"),
                                        isCompleteTask = status.equals("3")
                                    ).ifEmpty { taskStatus }
                                }
                            }
                        }
                        "${timeline.getString(2132018304)} $taskStatus"
                    }
                    306 -> timeline.getString(2132018297)
                    307 -> {
                        val status = data.activityMessage?.let { it.split(",")[1] }?.toString()?.let { it.trim().toString() } ?: ""
                        // An empty second field means the due date was removed; otherwise the
                        // field itself is appended as the new date.
                        if(status == ""){
                            " has cleared the due date."
                        }
                        else
                        {
                            "${timeline.getString(2132018301)} $status"
                        }
                    }
                    308 -> {
                        val status = data.activityMessage?.let { it.split(",")[1] }?.toString()?.let { it.trim().toString() } ?: ""
                        // Mirrors type 307 for the start date: an empty field gives the cleared
                        // message.
                        if(status == ""){
                            " has cleared the start date."
                        }
                        else
                        {
                            "${timeline.getString(2132018292)} $status"
                        }
                    }
                    309 -> timeline.getString(2132018290)
                    310 -> timeline.getString(2132018287)
                    311 -> timeline.getString(2132018281)
                    312 -> timeline.getString(2132018282)
                    313 -> timeline.getString(2132018293)
                    else->{
                        ""
                    }
                }
                "$author $message"
            }
            // Parsing turns the b tags around the author into bold text in the title.
            title = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
        }
        historyTitle.text = title
        // Rows after the first show the line. The first row hides it.
        if(timelineViewHolder.bindingAdapterPosition!=0){
            line.visibility = View.VISIBLE
        } else {
            line.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches each row itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.taskdetailhistoryview, parent, false)
        return TimelineViewHolder(this, view)
    }
}
