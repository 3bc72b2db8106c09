/*
 * Chooses the ViewModel factory for WidgetFullCreationScreen. It uses the default factory of the
 * owner produced by dataLazy when that owner has one, and the screen's own default factory
 * otherwise.
 */
package app.creation.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class WidgetViewModelFactoryLambda(
    private val screen: WidgetFullCreationScreen,
    val dataLazy: Lazy<*>,
    val t: Int,
) : Lambda<Any?>(0), Function0<Any?> {

    override operator fun invoke(): Any? {
        // Reading dataLazy.value runs its initializer on first use. The cast throws
        // ClassCastException if the value is not a ViewModelStoreOwner.
        val owner = dataLazy.value as ViewModelStoreOwner
        val factory =
            if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelProviderFactory else null
        // factory is null only when the owner lacks HasDefaultViewModelProviderFactory, so the
        // screen's factory covers exactly that case.
        return factory ?: screen.defaultViewModelProviderFactory
    }
}
