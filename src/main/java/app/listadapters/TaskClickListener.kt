/*
 * On click, opens the detail screen of its task with NMSPID, TASKID and the presenter's bucket
 * key; every type value, 0 or otherwise, makes this same call.
 */
package app.listadapters

import android.view.View
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO

class TaskClickListener(private val adapter : TaskAdapter, private val task: TaskDTO, private val type:Int) : View.OnClickListener {
    override fun onClick(view: View) {
       when(type){
           0-> {
               adapter.listScreen.openTaskDetail(task.NMSPID.toString(),task.TASKID.toString(), adapter.presenter.bucketKey )
           }
           else-> {
               adapter.listScreen.openTaskDetail(task.NMSPID.toString(),task.TASKID.toString(), adapter.presenter.bucketKey )
           }
       }

    }
}
