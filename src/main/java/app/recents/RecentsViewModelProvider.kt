/*
 * Returns the hosting activity's view-model store, creation extras or factory, chosen by position.
 */
package app.recents

import com.zoho.mail.task.features.recents.view.RecentsScreen

class RecentsViewModelProvider(val context: RecentsScreen,val position: Int) : () -> Any {

    override fun invoke(): Any {
        // Positions repeat every three up to 4, so 3 matches 0 and 4 matches 1, while 5 and above
        // or any negative value gives the factory.
        when(position){
            0 -> return context.requireActivity().viewModelStore
            1 -> return context.requireActivity().defaultViewModelCreationExtras
            2 -> return context.requireActivity().defaultViewModelProviderFactory
            3 -> return context.requireActivity().viewModelStore
            4 -> return context.requireActivity().defaultViewModelCreationExtras
            else -> return context.requireActivity().defaultViewModelProviderFactory
        }
    }

}
