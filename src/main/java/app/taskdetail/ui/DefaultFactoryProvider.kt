/*
 * Supplies the ViewModelProvider.Factory for a lazily resolved view model owner: it forces the
 * owner lazy, uses that owner's default factory when it offers one, and otherwise falls back to
 * the task detail screen's own default factory. Every kind value resolves the same way.
 */
package app.taskdetail.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class DefaultFactoryProvider(
    private val screen: TaskDetailScreen,
    private val viewModelLazy: Lazy<*>,
    private val kind: Int
) : Lambda<ViewModelProvider.Factory>(0), Function0<ViewModelProvider.Factory> {

    override fun invoke(): ViewModelProvider.Factory {
        when (kind) {
            0 -> {
                // Reading value forces the lazy; the cast throws ClassCastException if the result
                // is not a ViewModelStoreOwner.
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val hasDefault = owner as? HasDefaultViewModelProviderFactory
                if (hasDefault != null) {
                    val factory = hasDefault.defaultViewModelProviderFactory
                    // A null factory from the owner also falls through to the screen's factory.
                    if (factory != null) return factory
                }
                return screen.defaultViewModelProviderFactory
            }
            else -> {
                val owner = viewModelLazy.value as ViewModelStoreOwner
                val hasDefault = owner as? HasDefaultViewModelProviderFactory
                if (hasDefault != null) {
                    val factory = hasDefault.defaultViewModelProviderFactory
                    if (factory != null) return factory
                }
                return screen.defaultViewModelProviderFactory
            }
        }
    }
}
