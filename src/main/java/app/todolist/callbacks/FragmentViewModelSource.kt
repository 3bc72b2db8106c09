/*
 * Returns, by index, the hosting activity's view-model store, its default creation extras or its
 * default factory, or else the screen's arguments, so one class can serve as several provider
 * lambdas.
 */
package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.TagTasksListScreen

class FragmentViewModelSource(private val screen: TagTasksListScreen, private val index: Int): () -> Any? {
    override fun invoke(): Any? {
        // Indices repeat in threes: 0, 3 and 6 give the store, 1, 4 and 7 the extras, 2, 5 and 8
        // the factory. Any other index, negatives included, returns the arguments Bundle and
        // throws if it is null.
        return when (index) {
            0 -> screen.requireActivity().viewModelStore
            1 -> screen.requireActivity().defaultViewModelCreationExtras
            2 -> screen.requireActivity().defaultViewModelProviderFactory
            3 -> screen.requireActivity().viewModelStore
            4 -> screen.requireActivity().defaultViewModelCreationExtras
            5 -> screen.requireActivity().defaultViewModelProviderFactory
            6 -> screen.requireActivity().viewModelStore
            7 -> screen.requireActivity().defaultViewModelCreationExtras
            8 -> screen.requireActivity().defaultViewModelProviderFactory
            else -> screen.arguments ?: throw IllegalStateException("Fragment $screen has null arguments")
        }
    }
}
