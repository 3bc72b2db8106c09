/*
 * Reacts to the keyboard's Done action on two inputs of the full creation screen. Type 0 checks
 * the helper text and hands a non-blank title back through the previous back stack entry's saved
 * state. Any other type checks the title input and turns it into a new sub task in the screen's
 * list. Both return true only for IME_ACTION_DONE, so other actions fall through to the default
 * handling.
 */
package app.creation.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import navigation.NavHelper

class FullCreationEditorListener(private val screen: FullCreationScreen,private val type:Int):TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        return when(type){
            0->{ if (actionId == EditorInfo.IME_ACTION_DONE) {
                val mTitle = screen.binding!!.editHelper.text?.trim()
                if (mTitle.isNullOrBlank()) {
                    val message = screen.resources.getString(R.string.title_can_not_be_empty)
                    com.bumptech.glide.d_2.showToast(message)
                } else {
                    // Hand the title back to the previous screen.
                    val handle = NavHelper.findNavController(screen).previousBackStackEntry
                    // The previous destination must read the key zTaskCreation_title, and the
                    // stored text is untrimmed even though blankness was judged on the trimmed
                    // text.
                    handle?.savedStateHandle
                        ?.set("zTaskCreation_title", screen.binding!!.editHelper.text.toString())
                    screen.binding!!.editHelper.hideKeyboard()
                }
                true
            } else {
                false
            }
            }
            else ->{  if (actionId == EditorInfo.IME_ACTION_DONE) {
                val mTitle = screen.binding!!.titleInput.text?.trim()
                if (mTitle.isNullOrEmpty() || mTitle.length <= 0) {
                    var message = screen.resources.getString(R.string.title_can_not_be_empty)
                    com.bumptech.glide.d_2.showToast(message)
                } else {
                    // The limit counts the untrimmed text, so 498 letters plus three trailing
                    // spaces (501 in all) is rejected.
                    if(screen.binding!!.titleInput.text!!.length>500){
                        var message = screen.resources.getString(R.string.please_enter_a_title_within_500_characters)
                        com.bumptech.glide.d_2.showToast(message)
                    }else{
                        // New sub task in the same group as the task being created.
                        val subTask = FullCreationData(groupId = screen.creationData.groupId).copy(title = screen.binding!!.titleInput.text.toString())
                        screen.subTaskList.add(subTask)
                        // The new item is the last one, so once there are three sub tasks it is
                        // inserted at position 2.
                        screen.subTaskAdapter?.notifyItemInserted(screen.subTaskList.size-1)
                        screen.binding!!.titleInput.clearFocus()
                        // Clearing the input after adding lets the next Done start a fresh sub
                        // task.
                        screen.binding!!.titleInput.setText("")
                        val itemtQuantity = screen.subTaskList.size ?: 0
                        if (itemtQuantity > 0) {
                            // The label shows the sub task count as text, for example "3" after
                            // the third add.
                            screen.binding!!.priorityLabel.setVisibility(View.VISIBLE)
                            screen.binding!!.priorityLabel.setText(itemtQuantity.toString())
                        } else {
                            screen.binding!!.priorityLabel.setVisibility(View.GONE)
                        }
                    }
                }
                true
            } else {
                false
            }}
        }
    }
}
