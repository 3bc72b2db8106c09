/*
 * Handles a click in one of three ways chosen by kind, casting the five Any fields to different
 * types in each branch. In the two creation-screen branches, it checks which of three option
 * ImageViews is visible and applies that option to the text in the screen's editHelper field. One
 * option saves or uploads a task per line, and another splits the text into a title plus subtasks
 * stored on creationData and shown in subTaskAdapter. The dialog is then dismissed. In the section
 * branch it toggles the section's isOpen flag and restyles the header views, and on opening it
 * asks listScreen to load more tasks for that section.
 */
package app.listadapters

import android.app.Dialog
import android.support.v4.media.session.a_2
import android.view.View
import android.view.animation.LayoutAnimationController
import android.widget.ImageView
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.annotation.Logger
import app.creation.ui.FullCreationCallback
import app.creation.ui.WidgetFullCreationCallback
import observers.ObserverAdapter
import com.zoho.mail.task.features.creation.data.FullCreationData
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch
import tasklist.TasksBucketModel

// kind 0: section header of the task list; 1: full creation screen; any other: widget creation screen
internal class MultiClickListener(
    val holderOrKeepOption: Any,
    val sectionOrScreen: Any,
    val adapterOrSplitOption: Any,
    val countOrSubtaskOption: Any,
    val animationOrDialog: Any,
    val kind: Int,
) : View.OnClickListener {

    /**
     * Each branch casts the constructor arguments to the types that kind implies, so arguments
     * that do not match kind throw ClassCastException when the view is clicked, not when the
     * listener is built.
     */
    override fun onClick(view: View) {
        when (this.kind) {
            1 -> {
                val screen = this.sectionOrScreen as FullCreationScreen
                val dialog = this.animationOrDialog as Dialog
                // The options are checked in a fixed order: keep, then split, then subtask. Only
                // the first visible one is applied. If none is visible the text is left as it is,
                // and the dialog is still dismissed below.
                if ((this.holderOrKeepOption as ImageView).visibility == View.VISIBLE) {
                    // Keep the whole text as a single task
                    screen.binding!!.editHelper.setText(screen.binding!!.editHelper.text.toString())
                } else if ((this.adapterOrSplitOption as ImageView).visibility == View.VISIBLE) {
                    // Create one task per line
                    val lines = screen.binding!!.editHelper.text.toString().split("\n")
                    // Splitting "a\n\nb" gives ["a", "", "b"]. The blank middle entry is skipped
                    // in the loop, so this text creates two tasks.
                    if (lines.isNotEmpty()) {
                        // Ensures the attachment-state observer is registered at most once per
                        // click, even when several lines are uploaded.
                        var observing = false
                        val iterator = lines.iterator()
                        while (iterator.hasNext()) {
                            // trim removes surrounding whitespace, so "  Buy milk " becomes "Buy
                            // milk" and a line of spaces counts as blank.
                            val title = iterator.next().trim().toString()
                            Logger.message("Task title >>", title)
                            if (!title.isBlank()) {
                                // A line longer than 500 characters after trimming is skipped
                                // without any message, and no task is created for it.
                                if (title.length <= 500) {
                                    // Set for each accepted line, so it stays unchanged when every
                                    // line is blank or too long.
                                    screen.isSubmitted = true
                                    // An empty attachmentUri means no attachment; each accepted
                                    // line then starts its own saveCreateTask job.
                                    if (screen.attachmentUri == "") {
                                        // The cast is nullable, so a null value skips the clear. A
                                        // non-null list is cleared in place before each save.
                                        val selectedAssignees = (screen.creationViewModel.mutableSelectedAssignees.value as ArrayList<*>?)
                                        if (selectedAssignees != null) {
                                            selectedAssignees.clear()
                                        }
                                        val viewModel = screen.creationViewModel
                                        // copy keeps every other field of creationData and changes
                                        // only the title, so each line becomes a task with the
                                        // same settings.
                                        val creationData: FullCreationData = screen.creationData.copy(title = title)
                                        // Each line gets its own coroutine in viewModelScope, so
                                        // saves for several lines run independently and are
                                        // cancelled if the view model is cleared.
                                        viewModel.viewModelScope.launch {
                                            viewModel.saveCreateTask(creationData)
                                        }
                                    } else {
                                        if (!observing) {
                                            observing = true
                                            // Bound to viewLifecycleOwner, so the observer stops
                                            // when the screen's view is destroyed. attachmentState
                                            // changes go through ObserverAdapter to a
                                            // FullCreationCallback for this screen.
                                            screen.attachmentViewModel.attachmentState.observe(screen.viewLifecycleOwner, ObserverAdapter(24, FullCreationCallback(screen, 0)))
                                        }
                                        val attachmentViewModel = screen.attachmentViewModel
                                        val data: FullCreationData = screen.creationData.copy(title = title)
                                        // The same attachmentUri is uploaded once per accepted
                                        // line, each time paired with that line's copy of
                                        // creationData.
                                        attachmentViewModel.uploadAttachment(screen.attachmentUri, data)
                                    }
                                }
                            }
                        }
                    }
                } else if ((this.countOrSubtaskOption as ImageView).visibility == View.VISIBLE) {
                    // First line becomes the title, the other lines become subtasks
                    val lines = screen.binding!!.editHelper.text.toString().split("\n")
                    if (lines.isNotEmpty()) {
                        // The first line becomes the title even when it is blank or longer than
                        // 500 characters. Only the later lines are checked.
                        val title = lines[0].trim().toString()
                        Logger.message("Task title >>", title)
                        // The edit field is reduced to the first line, so the remaining lines now
                        // exist only as subtasks.
                        screen.binding!!.editHelper.setText(title)
                        val subtasks = ArrayList<FullCreationData>()
                        // Starts at 1 to skip the title line. For "Trip\nPack\n\nBook" the loop
                        // yields the subtasks Pack and Book.
                        var index = 1
                        while (index < lines.size) {
                            Logger.message("lines[i]>>", lines[index])
                            val subtaskTitle = lines[index].trim().toString()
                            Logger.message("subtask >>", subtaskTitle)
                            if (!subtaskTitle.isBlank()) {
                                if (subtaskTitle.length <= 500) {
                                    // Each subtask takes the group of the quick creation data the
                                    // screen was opened with, not a group from creationData.
                                    subtasks.add(
                                        FullCreationData(
                                            groupId = screen.args.quickCreationData.groupId,
                                            title = subtaskTitle
                                        )
                                    )
                                }
                            }
                            ++index
                        }
                        // If no line qualifies, creationData keeps the subtaskList it already had,
                        // while the adapter below is still given an empty list.
                        if (subtasks.isNotEmpty()) {
                            screen.creationData = screen.creationData.copy(
                                subtaskList = subtasks
                            )
                        }
                        Logger.message("Subtasks >>", subtasks.toString())
                        val subTaskAdapter = screen.subTaskAdapter
                        if (subTaskAdapter != null) {
                            // A new list is built, so the adapter does not hold the same list
                            // instance as creationData.
                            val items = ArrayList<FullCreationData>()
                            items.addAll(subtasks)
                            subTaskAdapter.items = items
                            // The whole item list was replaced, so every row is redrawn.
                            subTaskAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // Runs after whichever option was applied, and also when no option view was
                // visible.
                dialog.dismiss()
            }

            // The section and the count are read through an ObjectRef and an IntRef, so their
            // values are the ones current at click time, not at listener creation.
            0 -> {
                val adapter = this.adapterOrSplitOption as SectionAdapter
                val holder = this.holderOrKeepOption as SectionViewHolder
                val section = (this.sectionOrScreen as Ref.ObjectRef<*>).element as TasksBucketModel
                val count = this.countOrSubtaskOption as Ref.IntRef
                val animation = this.animationOrDialog as LayoutAnimationController
                // Before toggling, the expand icon follows bucketKey. It is hidden for "delayed"
                // and for bucket "3" grouped by Status, and shown otherwise; when shown, the empty
                // layout is also hidden.
                holder.emptyText.visibility = View.GONE
                if (section.bucketKey != "delayed") {
                    if (section.bucketKey == "3") {
                        if (section.choosenGroupby == "Status") {
                            holder.expandIcon.visibility = View.GONE
                        } else {
                            holder.expandIcon.visibility = View.VISIBLE
                            holder.emptyLayout.visibility = View.GONE
                        }
                    } else {
                        holder.expandIcon.visibility = View.VISIBLE
                        holder.emptyLayout.visibility = View.GONE
                    }
                } else {
                    holder.expandIcon.visibility = View.GONE
                }
                // An open section is collapsed: the title switches to the regular font and the
                // content views are hidden. A closed section is opened and starts loading.
                if (section.isOpen) {
                    section.isOpen = false
                    holder.emptyText.visibility = View.GONE
                    val regularFont = adapter.regularFont
                    holder.titleText.typeface = regularFont
                    holder.titleText.setTextColor(adapter.host.getColor(2131100505))
                    // Hidden here unconditionally, so the bucketKey checks below can only hide it
                    // again and never show it.
                    holder.expandIcon.visibility = View.GONE
                    holder.groupIcon.visibility = View.GONE
                    // The badge shows only when both the IntRef count and sectionCount are
                    // positive. For example, a count of 0 with sectionCount 5 hides it.
                    if (count.element > 0 && section.sectionCount > 0) {
                        holder.countBadge.visibility = View.VISIBLE
                        if (section.bucketKey != "delayed") {
                            if (section.bucketKey == "3") {
                                if (section.choosenGroupby == "Status") {
                                    holder.expandIcon.visibility = View.GONE
                                }
                            }
                        } else {
                            holder.expandIcon.visibility = View.GONE
                        }
                    } else {
                        holder.countBadge.visibility = View.GONE
                    }
                    holder.subtaskRecycler.visibility = View.GONE
                    holder.expandedLayout.visibility = View.GONE
                    holder.emptyLayout.visibility = View.GONE
                    holder.groupIcon.visibility = View.GONE
                    holder.footerLayout.visibility = View.GONE
                    holder.collapsedLayout.visibility = View.GONE
                } else {
                    // This sits in the else of the isOpen test, so the condition holds on every
                    // click that reaches it.
                    if (!section.isOpen) {
                        val parameters = HashMap<String, String>()
                        parameters["List_View"] = "section expanded"
                        a_2.a("Filter-Filters", parameters)
                        // Setting layoutAnimation makes the recycler's children animate on its
                        // next layout pass, once it is made visible below.
                        holder.subtaskRecycler.layoutAnimation = animation
                        holder.footerLayout.visibility = View.VISIBLE
                        holder.progressBar.visibility = View.VISIBLE
                        // Nothing in this method stops this animation or hides the progress bar
                        // again.
                        holder.progressBar.startAnimation(adapter.syncRotateAnim)
                        holder.emptyText.visibility = View.GONE
                        // loadMoreTasks runs while isOpen is still false; isOpen is set right after.
                        adapter.listScreen.loadMoreTasks(section)
                        section.isOpen = true
                        // updateIconVisibility runs first, and the bucketKey checks right after it
                        // then overwrite expandIcon.
                        SectionAdapter.updateIconVisibility(holder, section.choosenGroupby)
                        if (section.bucketKey != "delayed") {
                            if (section.bucketKey == "3") {
                                if (section.choosenGroupby == "Status") {
                                    holder.expandIcon.visibility = View.GONE
                                } else {
                                    holder.expandIcon.visibility = View.VISIBLE
                                }
                            } else {
                                holder.expandIcon.visibility = View.VISIBLE
                            }
                        } else {
                            holder.expandIcon.visibility = View.GONE
                        }
                        val boldFont = adapter.boldFont
                        // The open layout depends on count.element: a positive count shows the
                        // task recycler, and zero or less shows the empty layout.
                        if (count.element > 0) {
                            holder.collapsedLayout.visibility = View.GONE
                            holder.titleText.typeface = boldFont
                            holder.titleText.setTextColor(adapter.host.getColor(2131100521))
                            holder.countBadge.visibility = View.GONE
                            section.isOpen = true
                            holder.subtaskRecycler.visibility = View.VISIBLE
                            // The expanded layout appears only above 30 tasks: 31 shows it and 30
                            // does not. It is never hidden in this branch, so otherwise it keeps
                            // its earlier visibility.
                            if (count.element > 30) {
                                holder.expandedLayout.visibility = View.VISIBLE
                            }
                            holder.emptyLayout.visibility = View.GONE
                            holder.emptyText.visibility = View.GONE
                        } else {
                            holder.expandedLayout.visibility = View.GONE
                            holder.titleText.typeface = boldFont
                            holder.titleText.setTextColor(adapter.host.getColor(2131100521))
                            // In this branch count.element is at most 0, so this condition is true
                            // on every path and the bucketKey checks always run.
                            if (!(section.sectionCount > 0 && count.element > 0)) {
                                if (section.bucketKey != "delayed") {
                                    if (section.bucketKey == "3") {
                                        if (section.choosenGroupby == "Status") {
                                            holder.expandIcon.visibility = View.GONE
                                        } else {
                                            holder.expandIcon.visibility = View.VISIBLE
                                            holder.emptyText.visibility = View.GONE
                                        }
                                    } else {
                                        holder.expandIcon.visibility = View.VISIBLE
                                        holder.emptyText.visibility = View.GONE
                                    }
                                } else {
                                    holder.expandIcon.visibility = View.GONE
                                }
                            }
                            holder.emptyLayout.visibility = View.VISIBLE
                            // Whatever the checks above decided, expandIcon ends up hidden for an
                            // empty section.
                            holder.expandIcon.visibility = View.GONE
                            holder.countBadge.visibility = View.GONE
                            section.isOpen = true
                            if (!section.isError) {
                                holder.emptyLayout.visibility = View.VISIBLE
                            }
                        }
                    }
                }
            }

            else -> {
                // Follows the same flow as kind 1 for the widget screen, with three differences.
                // It uses submitted and imageUri where kind 1 uses isSubmitted and attachmentUri,
                // its observer callback is WidgetFullCreationCallback, and subtasks take their
                // groupId from creationData.
                val screen = this.sectionOrScreen as WidgetFullCreationScreen
                val dialog = this.animationOrDialog as Dialog
                if ((this.holderOrKeepOption as ImageView).visibility == View.VISIBLE) {
                    // Keep the whole text as a single task
                    screen.binding!!.editHelper.setText(screen.binding!!.editHelper.text.toString())
                } else if ((this.adapterOrSplitOption as ImageView).visibility == View.VISIBLE) {
                    // Create one task per line
                    val lines = screen.binding!!.editHelper.text.toString().split("\n")
                    if (lines.isNotEmpty()) {
                        var observing = false
                        val iterator = lines.iterator()
                        while (iterator.hasNext()) {
                            val title = iterator.next().trim().toString()
                            Logger.message("Task title >>", title)
                            if (!title.isBlank()) {
                                if (title.length <= 500) {
                                    screen.submitted = true
                                    // An empty imageUri means the task is saved directly with no
                                    // upload.
                                    if (screen.imageUri == "") {
                                        val selectedAssignees = (screen.creationViewModel.mutableSelectedAssignees.value as ArrayList<*>?)
                                        if (selectedAssignees != null) {
                                            selectedAssignees.clear()
                                        }
                                        val viewModel = screen.creationViewModel
                                        val creationData: FullCreationData = screen.creationData.copy(title = title)
                                        viewModel.viewModelScope.launch {
                                            viewModel.saveCreateTask(creationData)
                                        }
                                    } else {
                                        // As in kind 1, the flag limits the observer registration
                                        // to one per click.
                                        if (!observing) {
                                            observing = true
                                            screen.attachmentViewModel.attachmentState.observe(screen.viewLifecycleOwner, ObserverAdapter(24, WidgetFullCreationCallback(screen, 0)))
                                        }
                                        val attachmentViewModel = screen.attachmentViewModel
                                        val data: FullCreationData = screen.creationData.copy(title = title)
                                        attachmentViewModel.uploadAttachment(screen.imageUri, data)
                                    }
                                }
                            }
                        }
                    }
                } else if ((this.countOrSubtaskOption as ImageView).visibility == View.VISIBLE) {
                    // First line becomes the title, the other lines become subtasks
                    val lines = screen.binding!!.editHelper.text.toString().split("\n")
                    if (lines.isNotEmpty()) {
                        // As in kind 1, the first line is the title even if it is blank or too
                        // long.
                        val title = lines[0].trim().toString()
                        Logger.message("Task title >>", title)
                        screen.binding!!.editHelper.setText(title)
                        val subtasks = ArrayList<FullCreationData>()
                        var index = 1
                        while (index < lines.size) {
                            Logger.message("lines[i]>>", lines[index])
                            val subtaskTitle = lines[index].trim().toString()
                            Logger.message("subtask >>", subtaskTitle)
                            if (!subtaskTitle.isBlank()) {
                                if (subtaskTitle.length <= 500) {
                                    // The subtask group comes from screen.creationData here,
                                    // whereas kind 1 reads it from the screen arguments.
                                    subtasks.add(
                                        FullCreationData(
                                            groupId = screen.creationData.groupId,
                                            title = subtaskTitle
                                        )
                                    )
                                }
                            }
                            ++index
                        }
                        // If no line qualifies, the existing subtaskList is kept, but the adapter
                        // still receives an empty list.
                        if (subtasks.isNotEmpty()) {
                            screen.creationData = screen.creationData.copy(
                                subtaskList = subtasks
                            )
                        }
                        Logger.message("Subtasks >>", subtasks.toString())
                        val subTaskAdapter = screen.subTaskAdapter
                        if (subTaskAdapter != null) {
                            val items = ArrayList<FullCreationData>()
                            items.addAll(subtasks)
                            subTaskAdapter.items = items
                            subTaskAdapter.notifyDataSetChanged()
                        }
                    }
                }
                // The dialog closes after any option, or after none was visible.
                dialog.dismiss()
            }
        }
    }
}
