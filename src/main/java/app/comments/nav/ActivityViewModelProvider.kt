/*
 * Returns one value per call, chosen by kind: the activity's view-model store, creation extras or
 * factory for kinds 0 to 8, cycling in that order by kind mod 3.
 */
package app.comments.nav

import androidx.navigation.fragment.NavHostFragment
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet

class ActivityViewModelProvider(
    val sheet: AddReplyBottomSheet,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any =
        when (kind) {
            0, 3, 6 -> sheet.requireActivity().viewModelStore
            1, 4, 7 -> sheet.requireActivity().defaultViewModelCreationExtras
            2, 5, 8 -> sheet.requireActivity().defaultViewModelProviderFactory
            // Kind 9 looks up a back-stack entry by destination id, which throws if no such entry
            // exists; other kinds return the sheet's arguments or throw IllegalStateException when
            // they are null.
            9 -> NavHostFragment.findNavController(sheet).getBackStackEntry(2131362202)
            else -> sheet.arguments ?: error("Fragment ${sheet} has null arguments")
        }
}
