package app.creation.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import app.concurrent.UiExecutor
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.datatransport.TransportRegistrar

/**
 * kind selects the behavior. In create, kinds 2 to 5 return an executor, and any other kind builds
 * the transport component from the container.
 */
class ServiceComponentFactory(val kind: Int) : OnApplyWindowInsetsListener, ComponentFactory<Any> {
    /**
     * Copies the bottom inset into the view's bottom margin and returns the insets unchanged, so
     * later listeners and children still receive them. The view's layoutParams must be
     * MarginLayoutParams, or the cast throws.
     */
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            0 -> {
                val insets = windowInsets.getInsets(7)
                val marginParams = (view.layoutParams as ViewGroup.MarginLayoutParams)
                marginParams.bottomMargin = insets.bottom
                // Assigning layoutParams back requests a new layout. Changing the margin on the
                // existing object alone would not re-lay out the view.
                view.layoutParams = marginParams
                return windowInsets
            }
            else -> {
                val insets = windowInsets.getInsets(7)
                val params = view.layoutParams as ViewGroup.MarginLayoutParams
                params.bottomMargin = insets.bottom
                view.layoutParams = params
                return windowInsets
            }
        }
    }

    override fun create(input: ComponentContainer): Any {
        when (kind) {
            2 -> return ExecutorsRegistrar.a.get()
            3 -> return ExecutorsRegistrar.c.get()
            4 -> return ExecutorsRegistrar.b.get()
            5 -> return UiExecutor.INSTANCE
            else -> return TransportRegistrar.a(input)
        }
    }
}
