/*
 * Implements two unrelated contracts selected by kind. As a window insets listener, every kind
 * sets the view's bottom margin to the bottom of the insets for mask 7 and returns the insets
 * unconsumed. As a component factory, kinds 2, 3 and 4 look up a ScheduledExecutorService under
 * the Background, Blocking and Lightweight qualifiers, kind 5 returns the UI executor, and every
 * other kind builds a transport factory.
 */
package app.creation.ui

import android.view.View
import android.view.ViewGroup
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat
import com.google.firebase.concurrent.UiExecutor
import com.google.firebase.components.ComponentContainer
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.Qualified
import com.google.android.datatransport.runtime.TransportRuntime

class ServiceComponentFactory(val kind: Int) : OnApplyWindowInsetsListener, ComponentFactory<Any> {
    override fun onApplyWindowInsets(view: View, windowInsets: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            0 -> {
                val insets = windowInsets.getInsets(7)
                // The view's layout params must be MarginLayoutParams or the cast throws;
                // reassigning them makes the view request a new layout with the margin.
                val marginParams = (view.layoutParams as ViewGroup.MarginLayoutParams)
                marginParams.bottomMargin = insets.bottom
                view.layoutParams = marginParams
                // Returning the insets unchanged leaves them available to child views.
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
        // In the fallback branch, TransportRuntime.initialize runs with the container's Context
        // before getInstance, which requires initialization first; the factory targets the legacy
        // CCT destination.
        when (kind) {
            2 -> return input.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Background::class.java, java.util.concurrent.ScheduledExecutorService::class.java))
            3 -> return input.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Blocking::class.java, java.util.concurrent.ScheduledExecutorService::class.java))
            4 -> return input.get(Qualified.qualified(com.google.firebase.annotations.concurrent.Lightweight::class.java, java.util.concurrent.ScheduledExecutorService::class.java))
            5 -> return UiExecutor.INSTANCE
            else -> return TransportRuntime.initialize(input.get(android.content.Context::class.java)).let { TransportRuntime.getInstance().newFactory(com.google.android.datatransport.cct.CCTDestination.LEGACY_INSTANCE) }
        }
    }
}
