/*
 * Returns, on each call, one value picked by the fixed kind: the activity's view-model store, its
 * default creation extras or its default factory, or the category's arguments, throwing
 * IllegalStateException when those arguments are null.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.DetailMoreCategory

// kind selects what is supplied: 0 store, 1 creation extras, 2 factory, otherwise the fragment arguments
internal class FragmentStoreProvider(
    private val category: DetailMoreCategory,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> category.requireActivity().viewModelStore
        1 -> category.requireActivity().defaultViewModelCreationExtras
        2 -> category.requireActivity().defaultViewModelProviderFactory
        else -> category.arguments
            ?: throw IllegalStateException(
                "Fragment ${category} has null arguments"
            )
    }
}
