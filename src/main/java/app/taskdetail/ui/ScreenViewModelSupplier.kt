/*
 * Acts as a zero-argument supplier whose result is chosen by kind: kinds 0 to 17 read view model
 * plumbing from the host activity, kind 18 reads the screen's fragment arguments, and every other
 * kind returns the screen itself.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class ScreenViewModelSupplier(
    private val screen: TaskDetailScreen,
    private val kind: Int
) : Lambda<Any?>(0), Function0<Any?> {

    override fun invoke(): Any? {
        // Kinds 0 to 17 repeat in groups of three: kind mod 3 equal to 0 gives the activity's view
        // model store, 1 its default creation extras, 2 its default factory; for example kind 7
        // gives 7 mod 3 = 1, the creation extras.
        when (kind) {
            0 -> {
                // requireActivity throws IllegalStateException when the screen is not attached to
                // an activity, so kinds 0 to 17 only work while attached.
                return screen.requireActivity().viewModelStore
            }
            1 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            2 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            3 -> {
                return screen.requireActivity().viewModelStore
            }
            4 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            5 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            6 -> {
                return screen.requireActivity().viewModelStore
            }
            7 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            8 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            9 -> {
                return screen.requireActivity().viewModelStore
            }
            10 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            11 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            12 -> {
                return screen.requireActivity().viewModelStore
            }
            13 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            14 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            15 -> {
                return screen.requireActivity().viewModelStore
            }
            16 -> {
                return screen.requireActivity().defaultViewModelCreationExtras
            }
            17 -> {
                return screen.requireActivity().defaultViewModelProviderFactory
            }
            18 -> {
                val arguments = screen.arguments
                // Null arguments are treated as a setup error instead of being returned, so this
                // kind never yields null.
                if (arguments != null) {
                    return arguments
                }
                throw IllegalStateException(StringBuilder().apply {
                    append("Fragment ")
                    append(screen)
                    append(" has null arguments")
                }.toString())
            }
            // Kind 19 and any value outside 0 to 19, negatives included, return the screen
            // fragment.
            19 -> {
                return screen
            }
            else -> {
                return screen
            }
        }
    }
}
