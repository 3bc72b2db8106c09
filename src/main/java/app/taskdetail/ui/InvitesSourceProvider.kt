/*
 * Returns, by mode, either the fragment's arguments Bundle (mode 0, throwing if it is null) or the
 * fragment itself.
 */
package app.taskdetail.ui

import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetFragment

internal class InvitesSourceProvider(
    private val fragment: InvitesBottomSheetFragment,
    val mode: Int,
) : Function0<Any?> {
    override fun invoke(): Any = when (mode) {
        0 -> fragment.arguments ?: error("Fragment $fragment has null arguments")
        else -> fragment
    }
}
