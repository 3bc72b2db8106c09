/*
 * Binds each TasksBucketModel in items to one Kanban column: a header with title, count and an
 * optional action icon, plus a nested vertical task list backed by a new TaskAdapter. Which of the
 * header, empty, body and action layouts are visible depends on the bucket key, the chosen
 * group-by, and whether the task list is empty or in error. screen and taskListState are lateinit
 * and must be assigned before the first bind, because binding reads both through the holder's
 * adapter.
 */
package app.listadapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ClickHandler
import app.annotation.TaskClickListener
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.todolist.adapter.LinearLayoutManagerWrapper
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import tasklist.TasksBucketModel
import java.util.WeakHashMap

class KanbanSectionAdapter(
    var items: ArrayList<TasksBucketModel> = ArrayList(),
    var customStatuses:
    AllCustomStatusDTO = AllCustomStatusDTO(emptyMap()),
    var itemAnimation: Animation? = null

) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {



    override fun getItemCount(): Int{
        return items.size
    }



    lateinit var screen: TaskListScreen
    lateinit var taskListState: TaskListScreenViewModel

    /**
     * Keys are weak, so RecyclerViews that are no longer referenced elsewhere are not kept alive
     * here; the stored listener lets a later bind detach the one added earlier.
     */
    private val scrollListeners = WeakHashMap<RecyclerView, RecyclerView.OnScrollListener>()


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder  as KanbanSectionViewHolder

        val taskGroup = items[position]
        val listScreen = viewHolder.adapter.screen
        val customStatuses = viewHolder.adapter.customStatuses

        // A new child adapter and diff callback are created on every bind, so the nested list
        // carries nothing over from the bucket this holder showed before.
        val diffUtil = TaskDiffCallback2()
        val childAdapter = TaskAdapter(diffUtil)
        childAdapter.listScreen  = listScreen
        childAdapter.presenter = taskGroup
        childAdapter.customStatuses = customStatuses

        childAdapter.submitList(taskGroup.taskList)
        viewHolder.titleView.text  = taskGroup.sectionTitle

        // This check ignores case, but the later checks compare against "Status" and "Assignee"
        // exactly.
        var  currentGroup = taskGroup?.choosenGroupby
        if(currentGroup.equals("status", ignoreCase = true)
                || currentGroup.equals("category", ignoreCase = true)
                || currentGroup.equals("assignee", ignoreCase = true)
                || currentGroup.equals("group", ignoreCase = true)){
            viewHolder.actionIcon.visibility = (View.VISIBLE)
            viewHolder.actionIcon.setOnClickListener(
                    TaskClickListener(position, 7, viewHolder.adapter, taskGroup))
        }else {
            viewHolder.actionIcon.visibility = (View.GONE)
        }

        // The section count is shown only while no search text is set
        var count  = taskGroup?.sectionCount.toString()
        // A null search value also hides the count, because Kotlin's equals on a null String?
        // returns false against "".
        if(count != "0" && viewHolder.adapter.taskListState.searchQueryLiveData.value.equals("")){
            viewHolder.countView.visibility = View.VISIBLE
            viewHolder.countView.setText(taskGroup?.sectionCount.toString())
        } else {
            viewHolder.countView.visibility = View.GONE
        }



        ToDoApplication.instance
        var lm : LinearLayoutManagerWrapper
        lm = LinearLayoutManagerWrapper(LinearLayoutManager.VERTICAL)

        viewHolder.recyclerView.layoutManager = lm
        viewHolder.recyclerView.adapter = childAdapter
        // "delayed" swaps the header for the empty view. "3" hides the header only under the exact
        // "Status" group-by and otherwise leaves both views as the recycled holder had them.
        if (taskGroup?.bucketKey == "delayed") {
            viewHolder.headerLayout.visibility = View.GONE
            viewHolder.emptyView.visibility = View.VISIBLE
        } else {
            if(taskGroup?.bucketKey == "3"){
               if(currentGroup == "Status"){
                   viewHolder.headerLayout.visibility = View.GONE

               }
            }else {
                viewHolder.headerLayout.visibility = View.VISIBLE
                viewHolder.emptyView.visibility = View.GONE
            }
        }

        // Body and footer start hidden on every bind; only an empty bucket with isError set shows
        // the body again.
        viewHolder.bodyLayout.visibility = View.GONE
        viewHolder.footerLayout.visibility = View.GONE


        if (taskGroup.taskList.isEmpty()) {
            viewHolder.emptyView.visibility = View.GONE
            // For example, an empty "3" bucket grouped by "Status" shows only the empty view,
            // while one grouped by "status" takes the else branch and shows the header.
            if (taskGroup?.bucketKey == "delayed" || (taskGroup?.bucketKey == "3" && currentGroup == "Status")) {
                viewHolder.headerLayout.visibility = View.GONE
                viewHolder.emptyView.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.GONE
                viewHolder.actionLayout.visibility = View.GONE

            } else {
                viewHolder.headerLayout.visibility = View.VISIBLE
                viewHolder.emptyView.visibility = View.GONE
                viewHolder.recyclerView.visibility = View.GONE
                viewHolder.actionLayout.visibility = View.GONE

                // Without an error the header stays visible as the tap target; with an error the
                // body replaces it, and expandIcon passes the holder and bucket to ClickHandler.
                if(!taskGroup.isError) {
                    viewHolder.headerLayout.visibility = View.VISIBLE
                    viewHolder.emptyView.visibility = View.GONE
                    viewHolder.bodyLayout.visibility = View.GONE

                } else {
                    viewHolder.headerLayout.visibility = View.GONE
                    viewHolder.bodyLayout.visibility = View.VISIBLE

                    val  retryClickListener  =  ClickHandler(viewHolder, viewHolder.adapter, taskGroup, 17)
                    viewHolder.expandIcon.setOnClickListener(retryClickListener)

                }
            }

            // Quick-create data starts from the bucket's groupid; under the exact "Assignee"
            // group-by it also takes the section title.
            var ql  = QuickCreationData(taskGroup.groupid)
            if(currentGroup.equals("Assignee")){
                ql = ql.copy(title = taskGroup.sectionTitle)
            }
            val  headerClickListener  =  ClickHandler(viewHolder.adapter, taskGroup, ql, 18)

            viewHolder.headerLayout.setOnClickListener(headerClickListener)
        } else {
            viewHolder.headerLayout.visibility = View.GONE
            viewHolder.recyclerView.visibility = View.VISIBLE
            viewHolder.emptyView.visibility = View.GONE
            viewHolder.actionLayout.visibility = View.VISIBLE

        }

        var scrollListener  = TaskListScrollListener(childAdapter, lm, viewHolder.adapter, taskGroup,
                viewHolder.layoutPosition)
        // put returns the listener from this RecyclerView's previous bind; removing it stops a
        // listener that holds an old bucket and child adapter from firing.
        scrollListeners.put(viewHolder.recyclerView, scrollListener)?.let {
            viewHolder.recyclerView.removeOnScrollListener(it)
        }
        viewHolder.recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.section_layout2, parent, false)
        // Each new holder reloads the blink animation and overwrites the shared itemAnimation
        // field; INFINITE makes it loop until cancelled.
        itemAnimation  =  AnimationUtils.loadAnimation(parent.context, R.anim.blink_animation)
        itemAnimation?.repeatCount = Animation.INFINITE
        return KanbanSectionViewHolder(this, view)
    }
}
