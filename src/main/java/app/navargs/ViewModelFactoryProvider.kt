/*
 * Supplies a ViewModel factory. It uses the default factory of the owner held by lazyOwner when
 * that owner provides one, and otherwise the fragment's own default factory. Both kind branches
 * give the same result.
 */
package app.navargs

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.search.view.AdvancedSearchFragment

class ViewModelFactoryProvider(
    private val fragment: AdvancedSearchFragment,
    private val lazyOwner: Lazy<*>,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Reading lazyOwner.value initializes it. If the value is not a ViewModelStoreOwner, the
        // cast throws.
        0 -> ((lazyOwner.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
        else -> ((lazyOwner.value as ViewModelStoreOwner) as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
