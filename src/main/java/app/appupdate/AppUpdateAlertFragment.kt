/*
 * Shows a custom update dialog that is built from an UpdateInfo passed through the fragment
 * arguments. showAppUpdate stores the UpdateInfo in a Bundle under "updateData", shows the
 * fragment under a fixed tag and records an impression. The fragment reads that data back lazily,
 * fills a themed layout with its texts, hides buttons according to the option and wires each
 * button to AlertClickListener. onStart widens the window, and cancelling the dialog is handled as
 * an ignore.
 */
package app.appupdate

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity

import app.zennonix.util.ZennonixModule
import app.zennonix.util.isDebugEnabled
import com.google.android.material.dialog.MaterialAlertDialogBuilder

internal class AppUpdateAlertFragment: DialogFragment() {
    /**
     * Lazy, so the arguments are read only after showAppUpdate has set them; the key must match
     * the one used there.
     */
    val dialogData: UpdateInfo by lazy {
        AppUpdateManager.retrieveUpdateData(arguments, "updateData")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Falls back to the bundled default popup theme when none is configured
        val popupTheme = if (ZennonixModule.popupThemeRes == 0) {
            2132082711
        } else {
            ZennonixModule.popupThemeRes
        }
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // The Material builder is tried first; if its classes are missing at runtime, an AppCompat
        // builder with the same theme is used, and the error is logged only in debug mode.
        val builder = try {
            MaterialAlertDialogBuilder(requireContext(), popupTheme)
        } catch (e: NoClassDefFoundError) {
            if (isDebugEnabled()) {
                Log.e("Zennonix Debug", "ZennonixAppUpdate", e)
            }
            AlertDialog.Builder(requireContext(), popupTheme)
        }
        // The inflater is themed with the same style as the dialog, so the layout's attributes
        // resolve against the popup theme.
        val inflater = LayoutInflater.from(ContextThemeWrapper(requireContext(), popupTheme))
            val contentView = inflater.inflate(R.layout.zuappticsupdatecustomdialog, null, false)
        val updateBtn = contentView.findViewById<TextView>(R.id.zuappticsupdatedialogk2)!!
            updateBtn.text = dialogData.updateButtonText
        val laterBtn = contentView.findViewById<TextView>(R.id.zuappticsupdatedialogl2)!!
            laterBtn.text = dialogData.laterButtonText
        val ignoreBtn = contentView.findViewById<TextView>(R.id.zuappticsupdatecustomdialogremindermelaterbtn)!!
            ignoreBtn.text = dialogData.ignoreButtonText
            contentView.findViewById<TextView>(R.id.zuappticsupdatedialogk1)!!.text = dialogData.title
            contentView.findViewById<TextView>(R.id.zuappticsupdatecustomdialogdescription)!!.text = dialogData.message
            // Option "2" hides the later button, and option "3" also hides the ignore button,
            // leaving only update; every other option keeps all three buttons.
            when {
                dialogData.option == "2" -> laterBtn.visibility = View.GONE
                dialogData.option == "3" -> {
                    laterBtn.visibility = View.GONE
                    ignoreBtn.visibility = View.GONE
                }
            }
            // The index passed to AlertClickListener (0 update, 1 later, 2 ignore) is how that
            // listener tells the buttons apart.
            updateBtn.setOnClickListener(AlertClickListener(this, 0))
            laterBtn.setOnClickListener(AlertClickListener(this, 1))
            ignoreBtn.setOnClickListener(AlertClickListener(this, 2))

            builder.setView(contentView)
        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            // The window exists by onStart; for example, a 1080 px wide screen gives a width of
            // 972 px, while the height wraps the content.
            val width = (resources.displayMetrics.widthPixels * 0.9).toInt()
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    /**
     * A back press or an outside tap counts as ignoring: the update state is reset and
     * IGNORE_CLICKED is tracked with this update's id.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        AppUpdateManager.resetUpdateState()
        AppUpdateManager.tracker(
            updateId = dialogData.updateId,
            action = UpdateEvent.IGNORE_CLICKED
        )
    }
}

// The custom alert (alert type 1); its tag keeps a second one from stacking.
fun AppUpdateManager.showAppUpdate(activity: FragmentActivity, updateInfo: UpdateInfo) {
    val fragmentManager = activity.supportFragmentManager
    if (fragmentManager.findFragmentByTag("appupdatealert") == null) {
        val alertFragment = AppUpdateAlertFragment()
        val bundle = Bundle()
        bundle.putParcelable("updateData", updateInfo)
        alertFragment.arguments = bundle
        alertFragment.show(fragmentManager, "appupdatealert")
        // The impression is recorded only when a new fragment is actually shown.
        tracker(updateInfo.updateId, UpdateEvent.IMPRESSION)
    }
}
