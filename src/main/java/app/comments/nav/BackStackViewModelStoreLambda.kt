package app.comments.nav

import androidx.lifecycle.ViewModelStore
import androidx.navigation.NavBackStackEntry

class BackStackViewModelStoreLambda(
    private val backStackEntry : Lazy<NavBackStackEntry>,
    private val variant: Int
) :  Function0<ViewModelStore>
{

    // Every variant returns the store of the same back stack entry.
    override fun invoke(): ViewModelStore {
        // The Lazy resolves the entry on the first call, not at construction; variant is ignored.
        return backStackEntry.value.viewModelStore
    }

}
