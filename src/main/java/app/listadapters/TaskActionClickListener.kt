/*
 * Dispatches a click by kind: deletes a section through the owning adapter's screen, or undoes a
 * status change on a board row.
 */
package app.listadapters

import android.app.Dialog
import android.view.View
import com.zoho.mail.task.features.taskdetail.data.TaskBackStackModel
import com.zoho.mail.task.features.todolist.data.TodoListMetaDTO.TaskDTO
import kotlin.jvm.internal.Ref

/** The delete button of a section's confirm dialog: kind 1 from SectionAdapter, kind 3 from KanbanSectionAdapter; kind 2 undoes a board row's status change. */
class TaskActionClickListener(
    val dialog: Dialog?,
    val owner: Any,
    val sectionId: Int,
    val bucketKey: String,
    val kind: Int,
    val ref: Ref.ObjectRef<TaskDTO?>? = null,
    val backstackModel: TaskBackStackModel? = null
) : View.OnClickListener {

    /**
     * Board-row form: the row position is passed as sectionId, and no dialog or bucket key is set.
     */
    constructor(adapter: TaskAdapter, ref: Ref.ObjectRef<TaskDTO?>, backstackModel: TaskBackStackModel, action: Int, position: Int) :
        this(null, adapter, position, "", action, ref, backstackModel)

    override fun onClick(view: View?) {
        when (kind) {
            1 -> (owner as SectionAdapter).listScreen.deleteSection(sectionId, bucketKey)
            2 -> {
                val adapter = owner as TaskAdapter
                adapter.trackStatusChange("undo")
                // Restores the status saved before the change; taskStatus must parse as an Int, or
                // toInt throws.
                ref!!.element?.STATUS = backstackModel!!.taskStatus.toInt()
                adapter.notifyItemChanged(sectionId)
            }
            else -> (owner as KanbanSectionAdapter).screen.deleteSection(sectionId, bucketKey)
        }
        // For kind 2 the dialog is null, so nothing is dismissed.
        dialog?.dismiss()
    }
}
