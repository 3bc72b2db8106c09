/*
 * Acts as a zero-argument function returning Any, so callers cast the result by kind; nothing is
 * cached, and each call reads the screen afresh.
 */
package app.todolist.callbacks

import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen

/**
 * Supplies one value from a [ShowAllTasksScreen], chosen by [kind]: the
 * hosting activity's view-model store, default creation extras or default
 * view-model factory, or the screen's arguments. Any other kind yields the
 * screen itself.
 */
class ScreenAccessor(private val kind: Int, private val screen: ShowAllTasksScreen) : () -> Any {
    /**
     * requireActivity throws IllegalStateException when the screen has no activity, so kinds 0 to
     * 5 work only while it is attached; kinds 3, 4 and 5 return the same values as 0, 1 and 2.
     */
    override fun invoke(): Any = when (kind) {
        KIND_ACTIVITY_VIEW_MODEL_STORE           -> screen.requireActivity().viewModelStore
        KIND_ACTIVITY_DEFAULT_CREATION_EXTRAS    -> screen.requireActivity().defaultViewModelCreationExtras
        KIND_ACTIVITY_DEFAULT_VM_FACTORY         -> screen.requireActivity().defaultViewModelProviderFactory
        KIND_ACTIVITY_VIEW_MODEL_STORE_2         -> screen.requireActivity().viewModelStore
        KIND_ACTIVITY_DEFAULT_CREATION_EXTRAS_2  -> screen.requireActivity().defaultViewModelCreationExtras
        KIND_ACTIVITY_DEFAULT_VM_FACTORY_2       -> screen.requireActivity().defaultViewModelProviderFactory
        // Missing arguments throw instead of returning null, so kind 6 never yields null.
        KIND_FRAGMENT_ARGUMENTS                  -> screen.arguments
            ?: throw IllegalStateException("Fragment $screen has null arguments")
        else                                     -> screen
    }

    companion object {
        /**
         * Any kind outside 0 to 6, such as 7 or -1, reaches the else branch and returns the
         * screen.
         */
        const val KIND_ACTIVITY_VIEW_MODEL_STORE            = 0
        const val KIND_ACTIVITY_DEFAULT_CREATION_EXTRAS     = 1
        const val KIND_ACTIVITY_DEFAULT_VM_FACTORY          = 2
        const val KIND_ACTIVITY_VIEW_MODEL_STORE_2          = 3
        const val KIND_ACTIVITY_DEFAULT_CREATION_EXTRAS_2   = 4
        const val KIND_ACTIVITY_DEFAULT_VM_FACTORY_2        = 5
        const val KIND_FRAGMENT_ARGUMENTS                   = 6
    }
}
