/*
 * Moves a bottom sheet's content along with the on-screen keyboard while the keyboard animates,
 * and expands the sheet when that animation starts. The framework calls onPrepare, then onStart,
 * then onProgress on every frame. onPrepare stores how far the sheet sits from the bottom, onStart
 * stores the keyboard height, and onProgress uses both values to set the content's vertical
 * translation. The two stored values are the only state the callbacks share.
 */
package app.comments.nav

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsAnimationCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zoho.mail.task.features.creation.view.QuickCreationBottomSheetFragment
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import com.zoho.mail.task.features.raltavan.view.GroupCreationBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * IMPORTANT: This is a WindowInsetsAnimation callback, NOT a WindowInsetsListener.
 *
 * Moves [contentView] along with the IME while it animates and expands the bottom sheet
 * when an animation starts. [variant] tells which kind of bottom sheet [sheet] is.
 */
class BottomSheetInsetsHandler(
    private val contentView: View,
    private val sheet: BottomSheetDialogFragment,
    private val insetsTarget: View, // View whose root window insets are read
    private val behavior: BottomSheetBehavior<*>,
    private val variant: Int
) : WindowInsetsAnimationCompat.Callback(
    WindowInsetsAnimationCompat.Callback.DISPATCH_MODE_CONTINUE_ON_SUBTREE
) {
    /**
     * Distance from the content's bottom edge to the sheet's top at its ratio, set in onPrepare.
     */
    private var sheetOffset = 0f
    /**
     * Keyboard height taken at animation start, or 0 when the keyboard is not visible, which turns
     * onProgress into a no-op for that animation.
     */
    private var imeHeight = 0f

    /**
     * Translation runs from (sheetOffset - imeHeight) at fraction 0 down to 0 at fraction 1, so
     * the content ends at rest. For example, with sheetOffset 800 and imeHeight 900 it starts at
     * -100 and reaches -50 at fraction 0.5.
     */
    override fun onProgress(
        insets: WindowInsetsCompat, runningAnimations: MutableList<WindowInsetsAnimationCompat>
    ): WindowInsetsCompat {
        // Find an IME animation.
        val imeAnimation: WindowInsetsAnimationCompat? =
            runningAnimations.find { (it.typeMask and WindowInsetsCompat.Type.ime()) != 0 }

        // Non-keyboard animations, such as the system bars, leave the translation untouched.
        imeAnimation?.let {
            // Offset the view based on the progress of the IME animation.
            if (imeHeight > 0) {
                contentView.translationY =
                    (sheetOffset - imeHeight) * (1 - it.fraction)
            }
        }

        // Insets are returned unchanged, so views further down the subtree still receive them.
        return insets
    }

    override fun onPrepare(animation: WindowInsetsAnimationCompat) {
        // Each branch works out bottom × (1 − ratio); for bottom 2000 and ratio 0.6 that is 800.
        // The variant must match the sheet's actual class, or the cast throws ClassCastException.
        sheetOffset = when (variant) {
            0 -> (contentView.bottom - (sheet as AddCommentBottomSheet).expandRatio * contentView.bottom)
            1 -> (contentView.bottom - (sheet as AddReplyBottomSheet).expandRatio * contentView.bottom)
            2 -> (contentView.bottom - (sheet as SectionCreationBottomSheet).peekRatio * contentView.bottom)
            3 -> (contentView.bottom - (sheet as StatusCreationBottomSheet).sheetRatio * contentView.bottom)
            4 -> (contentView.bottom - (sheet as QuickCreationBottomSheetFragment).ratio * contentView.bottom)
            5 -> (contentView.bottom - (sheet as WQuickCreationBottomSheetFragment).dimRatio * contentView.bottom)
            // Any variant from 7 upward, and any negative one, takes the last branch.
            6 -> (contentView.bottom - (sheet as GroupCreationBottomSheet).heightRatio * contentView.bottom)
            else -> (contentView.bottom - (sheet as TagCreationBottomSheet).heightRatio * contentView.bottom)
        }
    }

    override fun onStart(
        animation: WindowInsetsAnimationCompat,
        bounds: WindowInsetsAnimationCompat.BoundsCompat
    ): WindowInsetsAnimationCompat.BoundsCompat {
        // The root window insets already show the keyboard's end state here, which is why its
        // height can be read before the animation runs.
        val rootInsets = ViewCompat.getRootWindowInsets(insetsTarget)
        rootInsets?.let {
            val isImeVisible = it.isVisible(WindowInsetsCompat.Type.ime())
            val imeHeight = it.getInsets(WindowInsetsCompat.Type.ime()).bottom
            // The local imeHeight shadows the field, so the field has to be written through this.
            this.imeHeight = if (isImeVisible) imeHeight.toFloat() else 0f
            // The sheet expands at the start of every animation, whether the keyboard is opening
            // or closing. If the root insets are null, neither the height nor the state changes.
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return bounds
    }

}
