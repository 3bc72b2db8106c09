/*
 * Styles a Material bottom sheet dialog at the moment it is shown, choosing among 23 branches by
 * the integer sheetType, which also fixes the fragment class the owner must have. Every branch
 * finds the dialog's design_bottom_sheet container and gives it a drawable background clipped to
 * its outline. It also sets a minimum height equal to the system display height, turns off
 * fit-to-contents with a 40dp expanded offset, picks a state, and posts a LayoutCheckRunnable with
 * a number. Only branch 0 opens half expanded, and only branches 1 and 13 also force the sheet to
 * the parent's full width.
 */
package app.notification.feed

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment
import com.zoho.mail.task.features.common.view.ASStatusBottomSheetFragment
import com.zoho.mail.task.features.common.view.PriorityBottomSheetFragment
import com.zoho.mail.task.features.common.view.RecurrenceBottomSheetFragment
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.common.view.StatusBottomSheetFragment
import com.zoho.mail.task.features.creation.view.CreationAssigneeBottomSheet
import com.zoho.mail.task.features.creation.view.CreationGroupBottomsheet
import com.zoho.mail.task.features.creation.view.CreationOptionsBottomSheet
import com.zoho.mail.task.features.creation.view.CreationPriorityBottomsheet
import com.zoho.mail.task.features.creation.view.TagsBottomSheet
import com.zoho.mail.task.features.creation.view.TaskRecurringBottomSheet
import com.zoho.mail.task.features.raltavan.view.AddMembersBottomSheet
import com.zoho.mail.task.features.raltavan.view.GroupAddMembersBottomSheet
import com.zoho.mail.task.features.raltavan.view.TagCreationBottomSheet
import com.zoho.mail.task.features.notificationcenter.view.SnoozeBottomSheetContainer
import com.zoho.mail.task.features.taskdetail.view.BottomSheetContainerFragment
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetContainerFragment
import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.todolist.view.CategoryListBottomSheetFragment
import com.zoho.mail.task.features.todolist.view.ManageSectionBottomSheet
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet

/**
 * Implements [DialogInterface.OnShowListener] to apply a rounded background
 * and expand the bottom sheet when shown.
 */
class BottomSheetShowListener(
    private val owner: BottomSheetDialogFragment,
    private val behavior: BottomSheetBehavior<*>,
    private val sheetType: Int
) : android.content.DialogInterface.OnShowListener {
    /**
     * The dialog calls this once its window is shown, so the sheet container already exists and
     * findViewById can reach it. The when is exhaustive through else: 0 to 21 have their own
     * branches, and every other value, negatives included, falls to the TagCreationBottomSheet
     * branch. Inside each branch all view and behavior changes sit in a null check on the
     * container, so a missing container changes nothing.
     */
    override fun onShow(di: android.content.DialogInterface?) {
        // sheetType is read on every show, so a listener whose dialog is shown again repeats every
        // step, including posting another runnable.
        when (sheetType) {
            // Type 0 is the only branch that opens at STATE_HALF_EXPANDED instead of
            // STATE_EXPANDED, and it leaves the layout width alone.
            0 -> {
                // The cast requires owner to be a SnoozeBottomSheetContainer; any other fragment
                // class throws ClassCastException here, before the sheet is touched. Only
                // requireContext() is used on the result, and it throws IllegalStateException if
                // the fragment is not attached when the dialog shows.
                val owner = owner as SnoozeBottomSheetContainer
                val behavior = behavior
                // di is declared nullable but cast to a non-null BottomSheetDialog, so this
                // listener must only be set on a BottomSheetDialog; a null argument or a plain
                // Dialog makes the cast throw.
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                // design_bottom_sheet is the Material container that wraps the fragment's content
                // inside the dialog; findViewById returns null when the dialog's layout has no
                // such view, and then the let block is skipped.
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    // The drawable is loaded through the owner's context, so it resolves against
                    // that fragment's theme and configuration. The view's default outline comes
                    // from its background, which is why the background is set before clipping is
                    // turned on.
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    // clipToOutline makes the sheet's children draw only inside the background's
                    // outline, so content at the edges takes the background's shape.
                    it.clipToOutline = true
                    // The floor is the full display height in pixels from system resources, e.g.
                    // 2400 on a 1080x2400 screen, so the sheet stays that tall even when its
                    // content is short.
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    // Turning fit-to-contents off has to come before the next two calls: the
                    // expanded offset only applies, and the half-expanded state is only a separate
                    // stop, while it is off.
                    behavior.isFitToContents = false
                    // applyDimension multiplies 40 by the display density, and adding 0.5 before
                    // toInt rounds a positive value to the nearest integer: density 2.75 gives
                    // 110.0, then 110.5, then 110, while a raw 52.6 would become 53.1 and then 53.
                    // When expanded, the sheet's top stops this many pixels below the top of its
                    // parent.
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // The sheet opens at the behavior's half-expanded ratio; the user can still
                    // drag it up to the 40dp offset set just above.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_HALF_EXPANDED
                    )
                    // post queues the runnable on the sheet view's message queue, so it runs on
                    // the main thread after this listener has returned, not synchronously. Its
                    // second argument is this branch's own type number, 0.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            0
                        )
                    )
                }
            }
            // Type 1 requires a BottomSheetContainerFragment, opens fully expanded and, like type
            // 13 alone, also stretches the sheet to its parent's width.
            1 -> {
                // A fragment of any other class makes this cast throw, and the exception leaves
                // onShow before the container lookup.
                val owner = owner as BottomSheetContainerFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    // The same drawable literal appears in every branch, so changing it here
                    // changes only how type 1 sheets look.
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // With fit-to-contents off, STATE_EXPANDED puts the sheet's top at the 40dp
                    // offset, and the display-height minimum keeps the sheet filling the space
                    // below that gap.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The safe call skips the assignment when the sheet has no layout params yet.
                    // It changes the existing params object in place, so the new width is used the
                    // next time the sheet is laid out.
                    it.layoutParams?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    // The runnable is queued after the width change, so when it runs the params
                    // already carry MATCH_PARENT.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            1
                        )
                    )
                }
            }
            // Type 2 requires an InvitesBottomSheetContainerFragment and takes the plain expanded
            // path: no width change, state STATE_EXPANDED.
            2 -> {
                // The cast result is only needed for a context, but a mismatched owner still fails
                // here rather than later.
                val owner = owner as InvitesBottomSheetContainerFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    // The offset is recomputed on each show from the current system display
                    // metrics, so a density change between two shows gives a different pixel
                    // value.
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // Number 2 goes to the runnable; from 0 to 21 the number passed always equals
                    // sheetType.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            2
                        )
                    )
                }
            }
            // Type 3 requires a LikesBottomSheetFragment and matches type 2 step for step apart
            // from the cast and the runnable's number.
            3 -> {
                val owner = owner as LikesBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    // Resources.getSystem() reads the whole display's metrics, not the owner's
                    // resources, so this height is the same for every sheet shown on the device.
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 3; it runs only if the container was found, because the
                    // post sits inside the let block.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            3
                        )
                    )
                }
            }
            // Type 4 requires a MultipleAssigneeBottomSheet and opens fully expanded with no width
            // change.
            4 -> {
                // A failed cast here propagates out of onShow, so the sheet keeps the dialog's
                // default background, height and behavior settings.
                val owner = owner as MultipleAssigneeBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    // 40dp on a density 3.0 display is 120.0, plus 0.5 gives 120.5, and toInt
                    // gives 120 pixels.
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 4 and is queued last, after the behavior has been given
                    // its state.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            4
                        )
                    )
                }
            }
            // Type 5 requires an AddAttachmentsFragment and follows the same expanded path as
            // types 2 to 4.
            5 -> {
                val owner = owner as AddAttachmentsFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    // If the drawable id does not exist in the app's resources, getDrawable throws
                    // Resources.NotFoundException and the remaining steps of this branch do not
                    // run.
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    // isFitToContents is set on the behavior object passed to the constructor, so
                    // the setting stays on that behavior after this call returns.
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // Number 5 is passed; the runnable is created fresh on each show.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            5
                        )
                    )
                }
            }
            // Type 6 requires a CategoryListBottomSheetFragment and opens fully expanded.
            6 -> {
                // Only the class check matters here; the local owner shadows the property for the
                // rest of the branch.
                val owner = owner as CategoryListBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // If the sheet has not been laid out yet when this runs, the behavior keeps
                    // the requested state and applies it once layout happens.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 6 and runs on the main thread after onShow returns.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            6
                        )
                    )
                }
            }
            // Type 7 requires a ManageSectionBottomSheet and takes the standard expanded path.
            7 -> {
                val owner = owner as ManageSectionBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    // minimumHeight is only a floor: content taller than the display can still
                    // make the sheet taller than heightPixels.
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // Number 7 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            7
                        )
                    )
                }
            }
            // Type 8 requires a MembersBottomSheet, a different class from AddMembersBottomSheet
            // in type 20 and GroupAddMembersBottomSheet in type 21.
            8 -> {
                val owner = owner as MembersBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    // The background drawable needs an attached fragment, since requireContext()
                    // throws otherwise.
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // Expanded here means the sheet's top sits at the 40dp offset, not at the top
                    // edge of the parent.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 8.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            8
                        )
                    )
                }
            }
            // Type 9 requires an ASStatusBottomSheetFragment, a different class from
            // StatusBottomSheetFragment in type 13, and unlike type 13 it leaves the width alone.
            9 -> {
                val owner = owner as ASStatusBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    // Fit-to-contents is turned off on every show, even if some other code turned
                    // it back on since the last one.
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // Number 9 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            9
                        )
                    )
                }
            }
            // Type 10 requires a PriorityBottomSheetFragment; CreationPriorityBottomsheet has its
            // own branch at type 17.
            10 -> {
                val owner = owner as PriorityBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    // The rounding by adding 0.5 relies on the converted value being positive,
                    // which holds here because 40dp and the density are both positive.
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 10.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            10
                        )
                    )
                }
            }
            // Type 11 requires a RecurrenceBottomSheetFragment; TaskRecurringBottomSheet is
            // handled separately as type 19.
            11 -> {
                val owner = owner as RecurrenceBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // Opens expanded rather than half expanded, as does every type except 0.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // Number 11 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            11
                        )
                    )
                }
            }
            // Type 12 requires a ReminderBottomSheetFragment and takes the standard expanded path.
            12 -> {
                val owner = owner as ReminderBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    // With a 1080x1920 display, heightPixels is 1920, so the sheet is at least
                    // 1920 pixels tall.
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )
                    // The runnable gets 12.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            12
                        )
                    )
                }
            }
            // Type 13 requires a StatusBottomSheetFragment and is the second of the two branches
            // that set the container's width to MATCH_PARENT.
            13 -> {
                val owner = owner as StatusBottomSheetFragment
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // As in type 1, nothing is set when layoutParams is null, and otherwise the
                    // params object already attached to the sheet is changed in place.
                    it.layoutParams?.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT
                    // The runnable gets 13 and is queued after the width change.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            13
                        )
                    )
                }
            }
            // Type 14 requires a CreationAssigneeBottomSheet and opens fully expanded with no
            // width change.
            14 -> {
                val owner = owner as CreationAssigneeBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    // Every branch uses the same 40dp, so all sheets stop at the same distance
                    // from the top when expanded.
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // Number 14 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            14
                        )
                    )
                }
            }
            // Type 15 requires a CreationGroupBottomsheet, with the class name spelled as it
            // stands.
            15 -> {
                val owner = owner as CreationGroupBottomsheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {

                    // The drawable is looked up anew on every show rather than kept in a field.
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The runnable gets 15.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            15
                        )
                    )
                }
            }
            // Type 16 requires a CreationOptionsBottomSheet and takes the standard expanded path.
            16 -> {
                val owner = owner as CreationOptionsBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // The state is set after the offset, so the expanded position it moves to
                    // already uses the 40dp gap.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // Number 16 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            16
                        )
                    )
                }
            }
            // Type 17 requires a CreationPriorityBottomsheet; type 10 takes the other priority
            // fragment class.
            17 -> {
                val owner = owner as CreationPriorityBottomsheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The runnable gets 17.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            17
                        )
                    )
                }
            }
            // Type 18 requires a TagsBottomSheet; TagCreationBottomSheet is reached only through
            // the else branch.
            18 -> {
                val owner = owner as TagsBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    // Like every other branch, this turns fit-to-contents off before the offset
                    // and state calls that depend on it.
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // Number 18 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            18
                        )
                    )
                }
            }
            // Type 19 requires a TaskRecurringBottomSheet and opens fully expanded.
            19 -> {
                val owner = owner as TaskRecurringBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The runnable gets 19.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            19
                        )
                    )
                }
            }
            // Type 20 requires an AddMembersBottomSheet and takes the standard expanded path.
            20 -> {
                val owner = owner as AddMembersBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // Number 20 is passed to the runnable.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            20
                        )
                    )
                }
            }
            // Type 21 is the last numbered branch and requires a GroupAddMembersBottomSheet.
            21 -> {
                val owner = owner as GroupAddMembersBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The runnable gets 21, the highest number that still equals sheetType.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            21
                        )
                    )
                }
            }
            else -> {
                // Every sheetType outside 0 to 21, for example 22, 99 or -1, reaches this branch,
                // so for any such value the owner must be a TagCreationBottomSheet or this cast
                // throws.
                val owner = owner as TagCreationBottomSheet
                val behavior = behavior
                val d = di as com.google.android.material.bottomsheet.BottomSheetDialog
                val bottomSheet = d.findViewById<android.widget.FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )
                bottomSheet?.let {
                    it.background = androidx.core.content.ContextCompat.getDrawable(owner.requireContext(), 2131230884)
                    it.clipToOutline = true
                    it.minimumHeight =
                        android.content.res.Resources.getSystem().displayMetrics.heightPixels
                    behavior.isFitToContents = false
                    behavior.setExpandedOffset(
                        (android.util.TypedValue.applyDimension(
                            android.util.TypedValue.COMPLEX_UNIT_DIP, 40f,
                            android.content.res.Resources.getSystem().displayMetrics
                        ) + 0.5f).toInt()
                    )
                    // Like types 1 to 21, this branch opens fully expanded with no width change.
                    behavior.setState(
                        com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
                    )

                    // The runnable always gets 22 here, whatever sheetType was, so a sheetType of
                    // 99 still posts with 22.
                    it.post(
                        LayoutCheckRunnable(
                            it,
                            22
                        )
                    )
                }
            }
        }
    }

}
