/*
 * Supplies one lazily requested value for a TaskTimeline by index: the activity's ViewModelStore,
 * its creation extras, its default factory, the fragment's arguments (throwing when null), or the
 * fragment itself.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.TaskTimeline

class TaskTimelineProvider(private val timeline: TaskTimeline, private val caseIndex: Int): Function0<Any?> {
    override fun invoke(): Any? {
        return when (caseIndex) {
            0 -> timeline.requireActivity().viewModelStore
            1 -> timeline.requireActivity().defaultViewModelCreationExtras
            2 -> timeline.requireActivity().defaultViewModelProviderFactory
            3 -> timeline.arguments
                ?: error("Fragment $timeline has null arguments")
            else -> timeline
        }
    }

}
