/*
 * Supplies a ViewModelProvider.Factory and resolves its owner through a Kotlin Lazy, so the owner
 * is created on the first access to value. Both mode branches do the same work. They use the
 * owner's default factory when the owner offers one, and otherwise fall back to the status
 * fragment's own default factory.
 */
package app.reminder.listeners

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import kotlin.jvm.internal.Lambda

class StatusViewModelFactorySource(
    private val fragment: StatusBottomSheetFragment,
    private val lazyOwner: Lazy<*>,
    private val mode: Int
) : Lambda<Any>(0), Function0<Any> {
    override fun invoke(): Any {
        return when (mode) {
            0 -> {
                // A ClassCastException is thrown if the lazy value is not a ViewModelStoreOwner.
                val owner = lazyOwner.value as ViewModelStoreOwner
                // An owner that does not implement HasDefaultViewModelProviderFactory goes
                // straight to the fragment's factory.
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                var defaultViewModelProviderFactory: ViewModelProvider.Factory?
                if (factoryOwner != null) {
                    defaultViewModelProviderFactory = factoryOwner.defaultViewModelProviderFactory
                    // A null factory from the owner also falls through to the fragment's factory.
                    if (defaultViewModelProviderFactory != null) {
                        return defaultViewModelProviderFactory
                    }
                }
                return fragment.defaultViewModelProviderFactory
            }
            else -> {
                val owner = lazyOwner.value as ViewModelStoreOwner
                val factoryOwner = owner as? HasDefaultViewModelProviderFactory
                var defaultViewModelProviderFactory: ViewModelProvider.Factory?
                if (factoryOwner != null) {
                    defaultViewModelProviderFactory = factoryOwner.defaultViewModelProviderFactory
                    if (defaultViewModelProviderFactory != null) {
                        return defaultViewModelProviderFactory
                    }
                }
                return fragment.defaultViewModelProviderFactory
            }
        }
    }
}
