/*
 * Acts as a no-argument function that selects by type. Types 0, 3 and 6 give the host activity's
 * viewModelStore, 1, 4 and 7 its creation extras, and 2, 5 and 8 its factory. Type 9 gives the
 * screen's arguments, and any other value gives the screen itself.
 */
package app.creation.ui

import com.zoho.mail.task.features.creation.view.WidgetFullCreationScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class WidgetScreenLambda(
    private val screen: WidgetFullCreationScreen,
    val type: Int,
) : Lambda<Any>(0), Function0<Any> {

    override operator fun invoke(): Any {
        return when (type) {
            0, 3, 6 -> screen.requireActivity().viewModelStore
            1, 4, 7 -> screen.requireActivity().defaultViewModelCreationExtras
            2, 5, 8 -> screen.requireActivity().defaultViewModelProviderFactory
            // Throws IllegalStateException when the screen has no arguments, instead of returning
            // null.
            9 -> screen.arguments ?: throw IllegalStateException("Fragment ${screen} has null arguments")
            else -> screen
        }
    }
}
