/*
 * Supplies a ViewModel factory on demand, taking the owner's default factory when the owner
 * provides one and otherwise the fragment's own default factory.
 */
package app.fragment.base

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class DefaultFactoryProvider(private val fragment: SubTaskDetailFragment, private val lazyViewModel: Lazy<ViewModelStoreOwner>, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any {
        // Reading value forces the Lazy, so the owner is created on the first call.
        val owner = lazyViewModel.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory ?: fragment.defaultViewModelProviderFactory
    }
}
