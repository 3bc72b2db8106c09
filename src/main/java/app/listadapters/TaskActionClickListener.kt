package app.listadapters

import android.app.Dialog
import android.view.View

/** The delete button of a section's confirm dialog: kind 1 from SectionAdapter, kind 3 from TaskListAdapter2. */
class TaskActionClickListener(
    val dialog: Dialog,
    val owner: Any,
    val sectionId: Int,
    val bucketKey: String,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (kind) {
            1 -> (owner as SectionAdapter).listScreen.deleteSection(sectionId, bucketKey)
            else -> (owner as TaskListAdapter2).screen.deleteSection(sectionId, bucketKey)
        }
        dialog.dismiss()
    }
}
