/*
 * Returns a view model provider factory. It takes the default factory of the lazily supplied owner
 * when that owner offers one, and otherwise the screen's own default factory. Every kind runs the
 * same code, so kind never changes the result.
 */
package app.creation.ui

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.creation.view.FullCreationScreen
import kotlin.jvm.internal.Lambda

/**
 * Reading lazyOwner.value starts the lazy initialisation on the first call, and the value must be
 * a ViewModelStoreOwner or the cast throws.
 */
class ViewModelFactoryProvider(val screen: FullCreationScreen, val lazyOwner: Lazy<*>, val kind: Int): Lambda<Any?>(0),Function0<Any?>
{	
	override fun invoke():Any? { return when(kind) {
                0-> {val owner = lazyOwner.value as ViewModelStoreOwner
                    // Owners that do not implement HasDefaultViewModelProviderFactory fall back to
                    // the screen's factory.
                    val dfltFactory = (owner as? HasDefaultViewModelProviderFactory)?. defaultViewModelProviderFactory ?: screen.
                        defaultViewModelProviderFactory
                    dfltFactory}
                1-> {val owner = lazyOwner.value as ViewModelStoreOwner
                    val dfltFactory = (owner as? HasDefaultViewModelProviderFactory)?. defaultViewModelProviderFactory ?: screen.
                        defaultViewModelProviderFactory
                    dfltFactory}
                2-> {val owner = lazyOwner.value as ViewModelStoreOwner
                    val dfltFactory = (owner as? HasDefaultViewModelProviderFactory)?. defaultViewModelProviderFactory ?: screen.
                        defaultViewModelProviderFactory
                    dfltFactory}
            else->{val owner = lazyOwner.value as ViewModelStoreOwner
                    val dfltFactory = (owner as? HasDefaultViewModelProviderFactory)?. defaultViewModelProviderFactory ?: screen.
                        defaultViewModelProviderFactory
                    dfltFactory}
            }
    }
}
