/*
 * Handles a dialog button press on the full creation screen and then leaves that screen by popping
 * the back stack. Type 0 keeps the draft: it saves the draft for restore and posts the current
 * comment text. Any other type treats the task as submitted, reloads tasks and clears the restored
 * comment and the reminder.
 */
package app.creation.ui

import android.app.Dialog
import android.view.View
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import androidx.navigation.Navigation
import navigation.NavHelper

class DialogClickListener(private val screen: FullCreationScreen,private val dialog : Dialog,private val type:Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(type){
            0->{val o =screen
                o.saveDraftForRestore()
                dialog!!.dismiss()
                val commentText: String = o.binding!!.editHelper.getText().toString()
                o.mainViewModel.restoredCommentState.postValue(commentText);
                screen!!.customFieldAdapter?.clearSelections()
                // findNavController(view) needs the fragment's view, so the pop is skipped when
                // getView() returns null.
                var view = screen!!.getView()
                if (view != null) {
                    Navigation.findNavController(view).popBackStack()
                }}
            else->{
                val o =screen
                o.isSubmitted = true;
                o.mainViewModel.loadTasks()
                o.mainViewModel.restoredCommentState.postValue("");
                o.reminderViewModel.setReminder(0L, 0L, -1L, false,true, false,false)
                dialog!!.dismiss()
                o.customFieldAdapter?.clearSelections()
                NavHelper.findNavController(o).popBackStack()}
        }
    }
}
