/*
 * Handles a click that opens quick task creation for a task-list section. It builds
 * QuickCreationData from the section held in the ObjectRef and passes it, together with the
 * section's bucketKey, to listScreen.showQuickCreation.
 */
package app.listadapters

import android.support.v4.media.session.a_2
import android.view.View
import com.zoho.mail.task.features.todolist.data.QuickCreationData
import kotlin.jvm.internal.Ref
import tasklist.TasksBucketModel

class QuickTaskClickListener(
    val state: Ref.ObjectRef<TasksBucketModel>,
    val presenter: SectionAdapter,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        // kind 0 prefills only the assignee, while any other kind also maps the Group and Category
        // groupings.
        if (kind == 0) {

            val parameters = HashMap<String, String>()
            parameters["List_View"] = "quick task"
            a_2.a("Filter-Filters", parameters)


            // The model starts with only the section's groupid. Other fields are added by copy
            // according to the grouping.
            var taskCreationModel = QuickCreationData(
                state.element.groupid
            )


            // With Assignee grouping, a section titled X yields a model whose assignee is X.
            if (state.element.choosenGroupby == "Assignee") {
                taskCreationModel = taskCreationModel.copy(
                    assignee = state.element.sectionTitle
                )
            }

            presenter.listScreen.showQuickCreation(
                state.element.bucketKey,
                taskCreationModel
            )

        } else {

            val parameters = HashMap<String, String>()
            parameters["List_View"] = "quick task"
            a_2.a("Filter-Filters", parameters)

            var taskCreationModel = QuickCreationData(
                state.element.groupid
            )

            // Prefill the field that matches the current grouping of the list
            val section = state.element
            // A grouping other than these three leaves only groupid set. In the Group case,
            // sectionTitle replaces the groupid set above.
            when (section.choosenGroupby) {
                "Assignee" -> {
                    taskCreationModel = taskCreationModel.copy(
                        assignee = section.sectionTitle
                    )
                }

                "Group" -> {
                    taskCreationModel = taskCreationModel.copy(
                        groupId = section.sectionTitle
                    )
                }

                "Category" -> {
                    taskCreationModel = taskCreationModel.copy(
                        categoryName = section.sectionTitle
                    )
                }
            }
            presenter.listScreen.showQuickCreation(
                state.element.bucketKey,
                taskCreationModel
            )

        }
    }
}
