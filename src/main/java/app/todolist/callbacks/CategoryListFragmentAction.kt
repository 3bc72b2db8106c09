/*
 * Returns, for the kind fixed at construction, the host activity's view-model store (0), default
 * creation extras (1) or default factory (2), and for any other kind the fragment's arguments
 * bundle, throwing when that bundle is null.
 */
package app.todolist.callbacks

import androidx.fragment.app.Fragment
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import kotlin.jvm.internal.Lambda

class CategoryListFragmentAction(private val fragment: CategoryListBottomSheetFragment, private val kind: Int) : Lambda<Any?>(0), () -> Any? {
    override fun invoke(): Any? { when (kind) {
        0 -> return fragment.requireActivity().viewModelStore
        1 -> return fragment.requireActivity().defaultViewModelCreationExtras
        2 -> return fragment.requireActivity().defaultViewModelProviderFactory
        else -> {
            val b: Fragment = fragment
            b.getArguments()?.let {
                return it
            }
            throw IllegalStateException("Fragment " + b + " has null arguments")
        }
    } }
}
