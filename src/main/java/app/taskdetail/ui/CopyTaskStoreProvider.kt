/*
 * Returns, by branch, the hosting activity's ViewModelStore, default CreationExtras or default
 * factory. Any other branch returns the fragment's arguments, throwing IllegalStateException when
 * those are null.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.CopyTask
import kotlin.jvm.internal.Lambda

class CopyTaskStoreProvider (val task : CopyTask, val branch:Int) : Lambda<Any>(0), Function0<Any> {

    override fun invoke(): Any {
        return when (branch) {
            0 -> task.requireActivity().viewModelStore
            1 -> task.requireActivity().defaultViewModelCreationExtras
            2 -> task.requireActivity().defaultViewModelProviderFactory
            else -> task.arguments ?: error("Fragment ${task} has null arguments")
        }
    }
}
