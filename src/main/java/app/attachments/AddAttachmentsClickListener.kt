/*
 * Launches the fragment's file-pick launcher with a fresh pick request from NavHelper whenever the
 * view is clicked.
 */
package app.attachments

import android.view.View
import app.navigation.NavHelper
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment

/**
 * Click listener that launches the picker of an AddAttachmentsFragment.
 */
class AddAttachmentsClickListener(private val fragment: AddAttachmentsFragment, private val idx: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Both branches build the same pick request and launch it, so every value of idx opens the
        // same picker.
        when (idx) {
            0 -> {
                val intent = NavHelper.createPickRequest()
                fragment.pickFileLauncher.launch(intent)
            }
            else -> {
                val intent = NavHelper.createPickRequest()
                fragment.pickFileLauncher.launch(intent)
            }
        }
    }
}
