/*
 * Returns one of three view-model sources of the given MainActivity on each call, chosen by kind:
 * the default factory, the view model store or the default creation extras. Kinds 0 through 16
 * repeat that choice every three values, and any kind outside that range, negative or 17 and
 * above, falls through to the creation extras.
 */
package app.di

import com.zoho.mail.task.MainActivity

// Supplies the activity's view model factory, store or creation extras; kind selects which.
class ActivityViewModelSource(val activity: MainActivity, val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Example: kind 7 is 7 mod 3 = 1, so it returns the view model store. Kind 20 misses every
        // branch and returns the creation extras, although 20 mod 3 would pick the factory.
        when (kind) {
            0 -> return activity.defaultViewModelProviderFactory
            1 -> return activity.viewModelStore
            2 -> return activity.defaultViewModelCreationExtras
            3 -> return activity.defaultViewModelProviderFactory
            4 -> return activity.viewModelStore
            5 -> return activity.defaultViewModelCreationExtras
            6 -> return activity.defaultViewModelProviderFactory
            7 -> return activity.viewModelStore
            8 -> return activity.defaultViewModelCreationExtras
            9 -> return activity.defaultViewModelProviderFactory
            10 -> return activity.viewModelStore
            11 -> return activity.defaultViewModelCreationExtras
            12 -> return activity.defaultViewModelProviderFactory
            13 -> return activity.viewModelStore
            14 -> return activity.defaultViewModelCreationExtras
            15 -> return activity.defaultViewModelProviderFactory
            16 -> return activity.viewModelStore
            else -> return activity.defaultViewModelCreationExtras
        }
    }
}
