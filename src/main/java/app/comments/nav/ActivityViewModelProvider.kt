package app.comments.nav

import Z0.v_2
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet

class ActivityViewModelProvider(
    val sheet: AddReplyBottomSheet,
    val kind: Int,
) : Function0<Any> {
    /**
     * Kinds repeat in threes: store, creation extras, factory. Any kind outside 0–9 returns the
     * arguments and throws if they are null.
     */
    override fun invoke(): Any =
        when (kind) {
            0, 3, 6 -> sheet.requireActivity().viewModelStore
            1, 4, 7 -> sheet.requireActivity().defaultViewModelCreationExtras
            2, 5, 8 -> sheet.requireActivity().defaultViewModelProviderFactory
            9 -> v_2.i(sheet).f(2131362202)
            else -> sheet.arguments ?: error("Fragment ${sheet} has null arguments")
        }
}
