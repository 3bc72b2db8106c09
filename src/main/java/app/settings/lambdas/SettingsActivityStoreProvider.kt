/*
 * Returns one of three activity-level values that an activity-scoped view model lookup needs,
 * chosen by type. Types 3 to 5 return the same values as 0 to 2, and any other type returns the
 * fragment.
 */
package app.settings.lambdas

import com.zoho.mail.task.features.settings.view.SettingsFragment

// Supplies the activity's view-model store, creation extras or factory; other types return the fragment.
class SettingsActivityStoreProvider(private val fragment: SettingsFragment ,private val type:Int) : Function0<Any> {
    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    override operator fun invoke(): Any {
        when(type){
            0-> return fragment.requireActivity().viewModelStore
            1-> return fragment.requireActivity().defaultViewModelCreationExtras
            2->return fragment.requireActivity().defaultViewModelProviderFactory

            3-> return fragment.requireActivity().viewModelStore
            4-> return fragment.requireActivity().defaultViewModelCreationExtras
            5->return fragment.requireActivity().defaultViewModelProviderFactory
        }
        return fragment

    }
}
