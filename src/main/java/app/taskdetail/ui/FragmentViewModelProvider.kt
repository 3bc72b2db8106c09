package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.DetailMoreGroups

/**
 * Supplies the activity's view-model store, creation extras or factory for
 * [DetailMoreGroups], or the fragment's arguments, selected by [kind].
 */
internal class FragmentViewModelProvider(
    private val kind: Int,
    private val groups: DetailMoreGroups
) : () -> Any {

    /**
     * Kinds 0–2 and 3–5 return the same three activity values. Any other kind, negative included,
     * returns the arguments and throws IllegalStateException when there are none.
     */
    override fun invoke(): Any = when (kind) {
        0 -> groups.requireActivity().viewModelStore
        1 -> groups.requireActivity().defaultViewModelCreationExtras
        2 -> groups.requireActivity().defaultViewModelProviderFactory
        3 -> groups.requireActivity().viewModelStore
        4 -> groups.requireActivity().defaultViewModelCreationExtras
        5 -> groups.requireActivity().defaultViewModelProviderFactory
        else -> groups.arguments ?: throw IllegalStateException(
            "Fragment ${groups} has null arguments"
        )
    }
}
