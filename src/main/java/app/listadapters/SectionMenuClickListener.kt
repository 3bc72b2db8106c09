/*
 * Turns a click on a section's overflow menu into an action: delete opens a confirmation dialog,
 * and menu_unopened hides the section through the screen's manageSection. The SectionAdapter
 * branch reuses that adapter's showConfirmDialog and wraps its work in try/catch. The
 * KanbanSectionAdapter branch builds the same kind of dialog inline and lets exceptions escape.
 * Both branches refuse to hide a section when exactly one is left, and they hide it only over an
 * active Wi-Fi or cellular network.
 */
package app.listadapters

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.util.Log
import android.view.MenuItem
import android.view.Window
import android.widget.PopupMenu
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.notification.feed.DialogDismissListener
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication

/**
 * Handles the overflow menu of one task section. `kind` decides what `owner` must be: 0 means a
 * SectionAdapter, any other value a KanbanSectionAdapter. If the two don't match, the cast throws
 * ClassCastException.
 */
class SectionMenuClickListener(
    val owner: RecyclerView.Adapter<*>,
    val sectionId: Int,
    val bucketKey: String,
    val kind: Int,
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (kind) {
            0 -> run {
                val adapter = owner as SectionAdapter
                val key     = bucketKey
                val listScreen  = adapter.listScreen
                val sectionId    = sectionId
                val host          = adapter.host

                // any failure while handling the menu action is logged
                try {
                    val itemId  = item.itemId
                    when (itemId) {
                        R.id.delete -> run {
                            adapter.showConfirmDialog(host, key, sectionId)
                        }
                        R.id.menu_unopened -> run {
                            // With exactly one section left, hiding is refused. return@run leaves
                            // only this lambda, so the method still reaches return true below.
                            if (adapter.items.size == 1) {
                                Toast.makeText(host, host.getString(R.string.Unable_to_hide_section), Toast.LENGTH_SHORT).show()
                                return@run
                            }
                            // requireContext throws IllegalStateException when the screen is
                            // detached; in this branch the catch below logs it.
                            val cm = listScreen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                            // Only Wi-Fi or cellular transport counts as online. No active network
                            // gives null capabilities, and a network with neither transport, such
                            // as Ethernet alone, also ends in the no-internet toast.
                            if (caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))) {
                                listScreen.manageSection(sectionId, key)
                                Toast.makeText(host, "This section has been hidden.", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(listScreen.requireContext(), host.getString(R.string.no_internet_error), Toast.LENGTH_SHORT).show()
                            }
                        }
                    }
                } catch (e: Exception) {
                    Log.e("SectionMenuClickListener", "Section menu action failed", e)
                }
                // The click is always reported as consumed, even when no item id matched or an
                // exception was caught.
                return true
            }
            else -> run {
                val adapter = owner as KanbanSectionAdapter
                val bucketKey   = bucketKey
                val itemId      = item.itemId
                val listScreen  = adapter.screen
                val sectionId   = sectionId

                when (itemId) {
                    R.id.delete -> run {
                        // When the screen has no context, the delete click does nothing. The
                        // dialog matches showConfirmDialog, except that TaskActionClickListener
                        // gets the kanban adapter with kind 3 and the dismiss listener gets code
                        // 7.
                        listScreen.context?.let { context ->
                            val dialog = Dialog(context)
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                            dialog.setCancelable(false)
                            dialog.setContentView(R.layout.custom_dialog_layout)
                            dialog.window?.apply {
                                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                            }
                            val tvDeleteMsg = dialog.findViewById<MaterialTextView>(R.id.tvTitle)!!
                            val tvDelete = dialog.findViewById<MaterialTextView>(R.id.delete)!!
                            tvDelete.setOnClickListener(
                                TaskActionClickListener(
                                    dialog = dialog,
                                    owner = adapter,
                                    sectionId = sectionId,
                                    bucketKey = bucketKey,
                                    kind = 3
                                )
                            )
                            tvDeleteMsg.setOnClickListener(DialogDismissListener(dialog, 7))
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.show()
                        }
                    }
                    R.id.menu_unopened -> run {
                        // Any section count other than one, including zero, goes on to the network
                        // check.
                        if (adapter.items.size != 1) {
                            // This branch has no try/catch, so requireContext on a detached screen
                            // throws out of onMenuItemClick.
                            val cm = listScreen.requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                            val caps = cm.getNetworkCapabilities(cm.activeNetwork)
                            if (caps != null && (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                    || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR))
                            ) {
                                listScreen.manageSection(sectionId, bucketKey)
                                Toast.makeText(listScreen.context, "This section has been hidden.", Toast.LENGTH_SHORT).show()
                            } else {
                                Toast.makeText(
                                    listScreen.requireContext(),
                                    listScreen.getString(R.string.no_internet_error),
                                    Toast.LENGTH_SHORT
                                ).show()
                            }

                        } else {
                            // The refusal text is read through the application context and passed
                            // to d_2.showToast rather than Toast.makeText.
                            val string = ToDoApplication.appContext.getString(R.string.Unable_to_hide_section)
                            com.bumptech.glide.d_2.showToast(string)
                        }

                    }
                }
                // Item ids that match neither case also return true.
                return true
            }
        }
    }
}
