/*
 * Reacts to the dismissal of one of four creation bottom sheets, chosen by kind: section (0),
 * status (1), group (2) or tag (any other). If the sheet still holds input, it builds a warning
 * dialog from dialog_reminder_ok that cannot be canceled. It then wires that dialog's two buttons
 * to the sheet's own click listener, passing index 0 for kbtn and 1 for discard, and that listener
 * decides what to save and when to navigate away. With no input, it pops the navigation back stack
 * at once. owner must be the sheet class that matches kind.
 */
package app.todolist.callbacks

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Window
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import app.raltavan.listeners.GroupCreationDialogListener
import app.raltavan.listeners.TagCreationClickListener
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet

/**
 * owner is only cast to a concrete sheet type inside onDismiss. A mismatch between owner and kind
 * therefore fails when the sheet is dismissed, not when this listener is built.
 */
class CreationDismissListener(
    val owner: com.google.android.material.bottomsheet.BottomSheetDialogFragment,
    val kind: Int
) : DialogInterface.OnDismissListener {
    override fun onDismiss(di: DialogInterface) {
        when (kind) {
            0 -> {
                // An owner of another class throws ClassCastException here. binding must also
                // still be non-null at dismissal, or the !! throws.
                val sheet = owner as SectionCreationBottomSheet
                // True when removeDao holds at least one character. Spaces alone count, unlike the
                // group branch, which trims.
                val isTextNull =
                    (sheet.binding!!.removeDao as TextInputEditText).text.toString().length > 0
                if (isTextNull) {
                    // The sheet is not popped on this path; leaving the screen is left to the
                    // button listener.
                    val alertDialog = Dialog(sheet.requireContext())
                    // Must come before setContentView, because a window feature can only be
                    // requested before content is set.
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    // Together with setCanceledOnTouchOutside(false) below, this stops back
                    // presses and outside taps from closing the dialog, so only the two buttons
                    // end it.
                    alertDialog.setCancelable(false)
                    alertDialog.setContentView(R.layout.dialog_reminder_ok)
                    // A transparent window background lets only the layout's own shape show.
                    alertDialog.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )

                    // The views are looked up by id in dialog_reminder_ok. If the layout lacks
                    // one, the !! below throws NullPointerException.
                    val kbtn = alertDialog.findViewById<MaterialTextView>(
                        R.id.reminder_kbtn
                    )
                    val discard =
                        alertDialog.findViewById<MaterialTextView>(R.id.reminder_discard)
                    val title =
                        alertDialog.findViewById<TextView>(R.id.dialog_title)
                    title!!.text =
                        sheet.getResources().getString(R.string.warning)
                    // Labels come from string resources. The action each button takes depends on
                    // the index passed to its listener, not on its id or label.
                    kbtn!!.setText(R.string.toast_cancel_message)
                    discard!!.setText(R.string.reminder_alertKeepBtn)

                    // Index 0 makes DialogButtonClickListener save the section name before
                    // popping. Index 1 reloads tasks and pops without saving.
                    kbtn.setOnClickListener(
                        DialogButtonClickListener(sheet, alertDialog, 0)
                    )
                    discard.setOnClickListener(
                        DialogButtonClickListener(sheet, alertDialog, 1)
                    )

                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                } else {
                    // Nothing was typed, so there is nothing to lose and navigation goes straight
                    // back.
                    sheet.findNavController().popBackStack()
                }
            }
            1 -> {
                // Same flow as the section branch, for StatusCreationBottomSheet, whose removeDao
                // field is read the same untrimmed way.
                val sheet = owner as StatusCreationBottomSheet
                val isTextNull =
                    (sheet.binding!!.removeDao as TextInputEditText).text.toString().length > 0
                if (isTextNull) {
                    val alertDialog = Dialog(sheet.requireContext())
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialog.setCancelable(false)
                    alertDialog.setContentView(R.layout.dialog_reminder_ok)
                    alertDialog.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )

                    val kbtn = alertDialog.findViewById<MaterialTextView>(
                        R.id.reminder_kbtn
                    )
                    val discard =
                        alertDialog.findViewById<MaterialTextView>(R.id.reminder_discard)
                    val title =
                        alertDialog.findViewById<TextView>(R.id.dialog_title)
                    title!!.text =
                        sheet.getResources().getString(R.string.warning)
                    kbtn!!.setText(R.string.toast_cancel_message)
                    discard!!.setText(R.string.reminder_alertKeepBtn)

                    // StatusDialogClickListener receives the same 0 and 1 indices; what each does
                    // is decided by that listener.
                    kbtn.setOnClickListener(
                        StatusDialogClickListener(sheet, alertDialog, 0)
                    )
                    discard.setOnClickListener(
                        StatusDialogClickListener(sheet, alertDialog, 1)
                    )

                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                } else {
                    sheet.findNavController().popBackStack()
                }
            }
            2 -> {
                // For the group sheet, input counts as present if the trimmed title or description
                // is non-empty or any member is selected.
                val sheet = owner as GroupCreationBottomSheet

                // Because of trim(), a title of only spaces such as "   " counts as empty and on
                // its own does not raise the warning.
                val SubjectText =
                    (sheet.binding!!.groupTitleEditText as TextInputEditText).text.toString().trim()

                val DescriptionText =
                    (sheet.binding!!.groupDescriptionEditText as TextInputEditText).text.toString().trim()

                // isNullOrEmpty treats both a null and an empty selectedMembers as no members
                // chosen.
                val statAddedMembers =
                    !sheet.selectedMembers.isNullOrEmpty()

                if (
                    SubjectText.length > 0 ||
                    DescriptionText.length > 0 ||
                    statAddedMembers
                ) {

                    val alertDialog = Dialog(sheet.requireContext())
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialog.setCancelable(false)
                    // Touch-outside cancel is turned off before setContentView here and just
                    // before show in the other branches. Either order leaves the dialog closable
                    // only through its buttons.
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.setContentView(R.layout.dialog_reminder_ok)
                    alertDialog.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )

                    val kbtn = alertDialog.findViewById<MaterialTextView>(
                        R.id.reminder_kbtn
                    )
                    val discard =
                        alertDialog.findViewById<MaterialTextView>(R.id.reminder_discard)
                    val title =
                        alertDialog.findViewById<TextView>(R.id.dialog_title)

                    title!!.text =
                        sheet.resources.getString(R.string.warning)
                    kbtn!!.setText(R.string.toast_cancel_message)
                    discard!!.setText(R.string.reminder_alertKeepBtn)

                    // GroupCreationDialogListener gets the same 0/1 button indices as the other
                    // branches.
                    kbtn.setOnClickListener(
                        GroupCreationDialogListener(sheet, alertDialog, 0)
                    )
                    discard.setOnClickListener(
                        GroupCreationDialogListener(sheet, alertDialog, 1)
                    )

                    alertDialog.show()

                } else {
                    sheet.findNavController().popBackStack()
                }
            }
            else -> {
                // For the tag sheet, only tagNameEditText is checked, untrimmed, so a single space
                // still raises the warning.
                val sheet = owner as TagCreationBottomSheet
                if ((sheet.binding!!.tagNameEditText as TextInputEditText).text.toString().length > 0) {
                    val alertDialog = Dialog(sheet.requireContext())
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialog.setCancelable(false)
                    alertDialog.setContentView(R.layout.dialog_reminder_ok)
                    alertDialog.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                    )

                    val kbtn = alertDialog.findViewById<MaterialTextView>(
                        R.id.reminder_kbtn
                    )
                    val discard =
                        alertDialog.findViewById<MaterialTextView>(R.id.reminder_discard)
                    val title =
                        alertDialog.findViewById<TextView>(R.id.dialog_title)
                    title!!.text =
                        sheet.resources.getString(R.string.warning)
                    kbtn!!.setText(R.string.toast_cancel_message)
                    discard!!.setText(R.string.reminder_alertKeepBtn)

                    kbtn.setOnClickListener(
                        TagCreationClickListener(
                            sheet,
                            alertDialog,
                            0
                        )
                    )
                    discard.setOnClickListener(
                        TagCreationClickListener(
                            sheet,
                            alertDialog,
                            1
                        )
                    )

                    // As in the other branches, only the two buttons can close this dialog.
                    alertDialog.setCanceledOnTouchOutside(false)
                    alertDialog.show()
                } else {
                    // With an empty tag name, the sheet's destination is left immediately.
                    sheet.findNavController().popBackStack()
                }
            }
        }
    }
}
