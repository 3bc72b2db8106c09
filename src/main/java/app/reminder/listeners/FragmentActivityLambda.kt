/*
 * Returns, on each invoke, one of four values tied to a bottom sheet fragment, chosen by the mode
 * fixed at construction: the host activity's view model store, creation extras or default factory,
 * or the fragment's own arguments.
 */
package app.reminder.listeners

import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment

class FragmentActivityLambda : Function0<Any> {
    private val fragment: PriorityBottomSheetFragment
    private val mode: Int

    constructor(fragment: PriorityBottomSheetFragment, mode: Int) {
        this.fragment = fragment
        this.mode = mode
    }

    override fun invoke(): Any {
        when (mode) {
            0 -> return fragment.requireActivity().viewModelStore
            1 -> return fragment.requireActivity().defaultViewModelCreationExtras
            2 -> return fragment.requireActivity().defaultViewModelProviderFactory
            else -> {
                val arguments = fragment.arguments
                // Any mode other than 0 to 2 takes this branch, so absent arguments raise
                // IllegalStateException.
                return arguments ?: throw IllegalStateException("Fragment " + fragment + " has null arguments")
            }
        }
    }
}
