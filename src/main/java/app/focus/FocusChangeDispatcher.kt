/*
 * Routes focus changes from several views to one of five handlers chosen by kind, each casting the
 * owner to the type it needs. The handlers update a clear icon, refresh a list row, hide the
 * keyboard, expand a bottom sheet or refresh network state.
 */
package app.focus

import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment
import androidx.core.content.ContextCompat

class FocusChangeDispatcher(
    val kind: Int,
    val owner: Any,
) : android.view.View.OnFocusChangeListener {
    override fun onFocusChange(view: android.view.View, hasFocus: Boolean) {
        when (kind) {
            0 -> {
                val holder = owner as ClearableEditField
                // The icon is recomputed from the field's own rule both on gaining and on losing
                // focus.
                holder.updateClearIcon(holder.shouldShowClearIcon())
            }
            1 -> {
                val holder = owner as ListItemView
                holder.focused = hasFocus
                holder.refreshState()
                // Losing focus also unchecks the row and clears its dirty flag after the refresh.
                if (!hasFocus) {
                    holder.setChecked(false)
                    holder.dirty = false
                }
            }
            2 -> {
                val searchFields = owner as Array<android.widget.EditText>
                // The keyboard is hidden only when no field in the group holds focus, so moving
                // focus between two search fields keeps it open.
                if (searchFields.none { it.hasFocus() }) {
                    val imm = ContextCompat.getSystemService(view.context, android.view.inputmethod.InputMethodManager::class.java)
                    imm?.hideSoftInputFromWindow(view.windowToken, 0)
                }
            }
            3 -> {
                val fragment = owner as LikesBottomSheetFragment
                if (hasFocus) {
                    // The sheet's behavior is attached to the parent of the binding's root layout,
                    // so that parent is used to expand the sheet.
                    val parent = (fragment.binding.root as androidx.coordinatorlayout.widget.CoordinatorLayout).getParent()
                    val behavior = com.google.android.material.bottomsheet.BottomSheetBehavior.from(parent as android.view.View)
                    behavior.state = com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                }
            }
            else -> {
                val sheet = owner as CreationAssigneeBottomSheet
                if (hasFocus) {
                    sheet.updateNetworkState()
                }
            }
        }
    }
}
