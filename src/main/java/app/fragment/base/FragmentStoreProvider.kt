/*
 * Returns an object chosen by kind: the activity's ViewModelStore, creation extras or default
 * factory for kinds 0 to 14 (kind mod 3 equal to 0, 1 or 2), the fragment's arguments for 15, and
 * the fragment itself for any other value.
 */
package app.fragment.base

import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment

class FragmentStoreProvider(private val fragment: SubTaskDetailFragment, private val kind: Int) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0, 3, 6, 9, 12 -> fragment.requireActivity().viewModelStore
        1, 4, 7, 10, 13 -> fragment.requireActivity().defaultViewModelCreationExtras
        2, 5, 8, 11, 14 -> fragment.requireActivity().defaultViewModelProviderFactory
        // Fails fast when no arguments were set; the activity cases instead throw from
        // requireActivity if the fragment is detached.
        15 -> fragment.arguments ?: throw IllegalStateException("Fragment $fragment has null arguments")
        16 -> fragment
        else -> fragment
    }
}
