/*
 * Supplies a ViewModelProvider.Factory for a sheet. It reads the lazy owner, returns that owner's
 * default factory if it has one, and otherwise returns the sheet's own default factory. Both kind
 * branches run the same steps, so kind 0 and every other kind give the same result. Reading the
 * lazy value creates the owner on its first use.
 */
package app.taskdetail.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import kotlin.jvm.internal.Lambda

class ViewModelFactoryProvider(
    private val sheet: MultipleAssigneeBottomSheet,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>,
    private val kind: Int
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        when (kind) {
            0 -> {
                var defaultViewModelProviderFactory: ViewModelProvider.Factory? = null
                // The safe cast gives null for an owner without a default factory, such as a plain
                // ViewModelStoreOwner, and that sends the call to the sheet's factory.
                val hasDefaultViewModelProviderFactory = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (hasDefaultViewModelProviderFactory != null) {
                    defaultViewModelProviderFactory = hasDefaultViewModelProviderFactory.defaultViewModelProviderFactory
                }
                val factory = defaultViewModelProviderFactory
                // The elvis operator falls back only when the owner supplied no factory.
                return factory ?: sheet.defaultViewModelProviderFactory
            }
            else -> {
                var defaultViewModelProviderFactory2: ViewModelProvider.Factory? = null
                val hasDefaultViewModelProviderFactory2 = viewModelLazy.value as? HasDefaultViewModelProviderFactory
                if (hasDefaultViewModelProviderFactory2 != null) {
                    defaultViewModelProviderFactory2 = hasDefaultViewModelProviderFactory2.defaultViewModelProviderFactory
                }
                val factory2 = defaultViewModelProviderFactory2
                return factory2 ?: sheet.defaultViewModelProviderFactory
            }
        }
    }
}
