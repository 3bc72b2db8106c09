/*
 * On each call, supplies either the fragment's arguments bundle (kind 0, throwing
 * IllegalStateException when it is null) or, for any other kind, the fragment itself.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment

class FragmentSource(
    private val fragment: LikesBottomSheetFragment,
    private val kind: Int
) : Function0<Any> {

    override fun invoke(): Any {
        return when (kind) {
            0 -> fragment.arguments
                ?: throw IllegalStateException("Fragment $fragment has null arguments")

            else -> fragment
        }
    }
}
