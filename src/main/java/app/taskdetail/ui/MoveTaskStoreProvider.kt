/*
 * Returns, by branch, the hosting activity's ViewModelStore, default CreationExtras or default
 * factory, repeating that triple for branches 0–2, 3–5 and 6–8, so branch 7 gives the same extras
 * as branches 1 and 4. Any other branch returns the fragment's arguments, throwing
 * IllegalStateException if they are null.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.MoveTask
import kotlin.jvm.internal.Lambda

class MoveTaskStoreProvider (val task : MoveTask, val branch:Int) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (branch) {
            0 -> task.requireActivity().viewModelStore
            1 -> task.requireActivity().defaultViewModelCreationExtras
            2 -> task.requireActivity().defaultViewModelProviderFactory
            3 -> task.requireActivity().viewModelStore
            4 -> task.requireActivity().defaultViewModelCreationExtras
            5 -> task.requireActivity().defaultViewModelProviderFactory
            6 -> task.requireActivity().viewModelStore
            7 -> task.requireActivity().defaultViewModelCreationExtras
            8 -> task.requireActivity().defaultViewModelProviderFactory
            else -> task.arguments ?: error("Fragment ${task} has null arguments")
        }
    }
}
