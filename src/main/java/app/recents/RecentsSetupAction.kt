/*
 * Function object that takes the last viewed custom status and wires the recents screen's
 * RecyclerView with a fresh task adapter and a vertical linear layout manager.
 */
package app.recents

import androidx.recyclerview.widget.LinearLayoutManager
import app.recents.list.TaskListAdapter
import com.zoho.mail.task.features.datasync.data.AllCustomStatusDTO
import com.zoho.mail.task.features.recents.view.RecentsScreen

class RecentsSetupAction(val context: RecentsScreen) : (AllCustomStatusDTO?) -> Unit {

    override fun invoke(lastViewdStatusDTO: AllCustomStatusDTO?) {
        // The adapter starts with an empty list, and a null status throws at the !! before any
        // view is changed.
        context.recentsTasksAdapter =
                TaskListAdapter(
                        ArrayList(),
                        context,
                        lastViewdStatusDTO!!
                )

        context.binding!!.recyclerview.setHasFixedSize(true)
        context.binding!!.recyclerview.adapter = context.recentsTasksAdapter
        context.layoutmanger_rv = LinearLayoutManager(context.requireContext())
        context.binding!!.recyclerview.setLayoutManager(context.layoutmanger_rv)
    }

}
