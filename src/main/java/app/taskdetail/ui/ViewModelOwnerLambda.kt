/*
 * Supplies on demand either the creation extras or the ViewModelStore of a lazily resolved
 * ViewModelStoreOwner, chosen by a fixed index given at construction. Each call to invoke reads
 * owner.value, so the owner is resolved on the first invocation rather than when this object is
 * built. The result is typed Any, which leaves the caller to cast it.
 */
package app.taskdetail.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class ViewModelOwnerLambda(
    private val owner: Lazy<ViewModelStoreOwner>,
    private val switchIndex: Int
) : Function0<Any> {
    // Even indexes yield the owner's creation extras, odd ones its ViewModelStore
    override fun invoke(): Any = when(switchIndex) {
        // When the owner does not implement HasDefaultViewModelProviderFactory, the safe cast
        // yields null and CreationExtras.Empty is returned instead.
        0 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        // Reading owner.value runs the Lazy initializer on first use, and later calls get the same
        // owner back.
        1 -> owner.value.viewModelStore
        2 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        3 -> owner.value.viewModelStore
        4 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        5 -> owner.value.viewModelStore
        6 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        7 -> owner.value.viewModelStore
        8 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        9 -> owner.value.viewModelStore
        10 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        11 -> owner.value.viewModelStore
        12 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        13 -> owner.value.viewModelStore
        14 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        15 -> owner.value.viewModelStore
        16 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        17 -> owner.value.viewModelStore
        18 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        19 -> owner.value.viewModelStore
        20 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        21 -> owner.value.viewModelStore
        22 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        23 -> owner.value.viewModelStore
        24 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        25 -> owner.value.viewModelStore
        26 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        27 -> owner.value.viewModelStore
        // Indexes 0 through 28 alternate, so switchIndex 4 gives the extras and 7 gives the store.
        // Any value outside that range, such as 30 or -1, falls to the else branch and returns the
        // store.
        28 -> (owner.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        else -> owner.value.viewModelStore
    }
}
