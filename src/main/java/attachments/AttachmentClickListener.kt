/*
 * Handles taps on an attachment card: kind 0 asks for confirmation before removal, and any other
 * kind opens the full attachment viewer. Both dialog buttons share one SwitchCallback built for
 * this adapter and attachment.
 */
package attachments

import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.view.Window
import androidx.core.graphics.drawable.toDrawable
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.annotation.SwitchCallback
import app.attachments.ActionAttachmentViewerToFullAttachmentViewer
import app.attachments.ClickDispatcher
import app.comments.DialogActionListener
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.features.taskdetail.comments.data.Attachment

class AttachmentClickListener(
  private val adapter :AttachmentAdapter,
  private val  attachment : Attachment,
  private val  kind: Int
) : View.OnClickListener{
  override fun onClick(view: View?) {

      when(kind){
        0->{
           val functionPtr = SwitchCallback(13, adapter, attachment)
          val fragment: Fragment = adapter.listener
          val dialog = Dialog(fragment.requireContext())
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
          dialog.setCancelable(false)
          dialog.setContentView(2131558450)
          dialog.window?.setBackgroundDrawable(Color.TRANSPARENT.toDrawable())

          val confirmButton = dialog.findViewById<MaterialTextView>(2131363502)!!
          // One button gets a ClickDispatcher holding the dialog; the other gets a
          // DialogActionListener that also holds the fragment and attachment.
          dialog.findViewById<MaterialTextView>(2131362834)!!
            .setOnClickListener(ClickDispatcher(1, functionPtr, dialog))
          confirmButton.setOnClickListener(
            DialogActionListener(fragment, attachment, functionPtr, dialog, 5))

          // With back and outside touches both turned off, only the two buttons can close the
          // dialog.
          dialog.setCanceledOnTouchOutside(false)
          dialog.show()
        }

        else->{
        // The entity and group ids come from the fragment's navigation arguments and travel on
        // with the attachment.
        val action = adapter.listener.navArgs.entityId
          val group =  adapter.listener.navArgs.groupId
        adapter.listener.findNavController()
          .navigate(ActionAttachmentViewerToFullAttachmentViewer(attachment,group,action))
        }
      }

  }
}
