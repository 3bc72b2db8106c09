/*
 * Asks the parent adapter's screen to loadMoreTasks for one bucket when that bucket's nested list
 * is scrolled to its end.
 */
package app.listadapters

import androidx.recyclerview.widget.RecyclerView
import com.zoho.mail.task.features.todolist.adapter.LinearLayoutManagerWrapper
import tasklist.TasksBucketModel

class TaskListScrollListener(var childAdapter: TaskAdapter, var layoutManager: LinearLayoutManagerWrapper,
                             var parentAdapter: KanbanSectionAdapter, var taskGroup: TasksBucketModel,
                             itemPosition: Int) : RecyclerView.OnScrollListener() {


    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        // For example, with 40 tasks a lastVisibleItem of 39 gives 40 >= 40 and triggers a load.
        // Lists of 30 or fewer tasks never trigger one, and every onScrolled call at the end
        // triggers another.
        val itemCount = childAdapter.currentList.size
        val manager = layoutManager
        val lastVisibleItem = manager.findLastVisibleItemPosition()
        manager.findFirstCompletelyVisibleItemPosition()

        // Request the next page once the end of a long section has been reached
        if (itemCount > 30 && (lastVisibleItem+1) >= itemCount ){
            val adapter = parentAdapter
            val listScreen = adapter.screen
            val taskGroup = taskGroup
            listScreen.loadMoreTasks(taskGroup)
            adapter.taskListState
            adapter.taskListState
        }
    }



}
