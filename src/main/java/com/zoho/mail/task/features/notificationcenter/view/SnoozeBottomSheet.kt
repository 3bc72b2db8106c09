/*
 * Shows a set of snooze choices, turns a chosen option into a formatted date-time string, and
 * hands that string back to the fragment two levels up. onCreateView inflates the layout, checks
 * each required child view in a fixed order, and either builds the binding or throws an exception
 * naming the first child it cannot find. onViewCreated gives six text views a click listener, each
 * carrying this fragment and an index from 0 to 5, and observes a saved-state key on the current
 * back stack entry. sendSnoozeResult packs the time and the identifiers from the navigation
 * arguments into a fragment result, then navigates up.
 */
package com.zoho.mail.task.features.notificationcenter.view

import app.di.HiltFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.NavArgsLazy
import com.google.android.material.divider.MaterialDivider
import com.google.android.material.textview.MaterialTextView
import databinding.SnoozeBottomSheetBinding
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.TemporalAdjusters
import navigation.NavHelper
import app.di.ObserverDispatcher
import app.notification.feed.FragmentOwnerLambda
import app.notification.feed.SnoozeBottomSheetArgs
import app.notification.feed.SnoozeClickListener
import util.ViewUtils
import androidx.viewbinding.ViewBindings

@AndroidEntryPoint
class SnoozeBottomSheet :  HiltFragment(){

    /**
     * Set only when onCreateView finds every child; onViewCreated dereferences it with !!, so it
     * relies on onCreateView having returned normally.
     */
    private var binding: SnoozeBottomSheetBinding? = null
    private val viewModel: NotificationFeedPageViewModel by viewModels()

    /**
     * The arguments come from the Bundle that FragmentOwnerLambda returns and are read lazily, on
     * the first access to value in sendSnoozeResult.
     */
    private val navArgsLazy: NavArgsLazy<SnoozeBottomSheetArgs> =
        NavArgsLazy(SnoozeBottomSheetArgs::class) { FragmentOwnerLambda(this, 3).invoke() as Bundle }

    companion object {
        // 0: in 10 minutes, 1: in an hour, 2: next Monday at 10:00, 3: in a month, 4: tomorrow at 10:00
        @JvmStatic
        fun formatSnoozeTime(option: Int): String {
            // The clock is read once, so every option is measured from the same instant.
            val now = LocalDateTime.now()

            // Any option outside 0 to 4, such as 5 or a negative number, falls to the else branch
            // and yields the current time unchanged.
            val snoozeTime = when (option) {
                0 -> now.plusMinutes(10)
                1 -> now.plusHours(1)
                // TemporalAdjusters.next always moves strictly forward, so on a Monday at 09:00
                // the result is the following Monday at 10:00, not the same day.
                2 -> now.with(TemporalAdjusters.next(DayOfWeek.MONDAY)).withHour(10).withMinute(0).withSecond(0).withNano(0)
                // plusMonths clamps to the last valid day of the month, so 31 January becomes 28
                // or 29 February.
                3 -> now.plusMonths(1)
                4 -> now.plusDays(1).withHour(10).withMinute(0).withSecond(0).withNano(0)
                else -> now
            }

            // HH is a 24-hour field, so option 4 always formats with the time part 10:00:00.
            val formatter = DateTimeFormatter.ofPattern("MM/dd/yyy HH:mm:ss")
            return snoozeTime.format(formatter)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(2131558629, container, false)
        // Every required child is looked up in turn; the first one missing is reported by its id
        var missingId = 2131362276
        val firstTextView = ViewBindings.findChildViewById(view, 2131362276) as MaterialTextView?
        if (firstTextView != null) {
            missingId = 2131362644
            // The two dividers and one later text view are only checked for presence; they are not
            // passed into the binding.
            if ((ViewBindings.findChildViewById(view, 2131362644) as MaterialDivider?) != null) {
                missingId = 2131362645
                if ((ViewBindings.findChildViewById(view, 2131362645) as MaterialDivider?) != null) {
                    missingId = 2131362830
                    val secondTextView = ViewBindings.findChildViewById(view, 2131362830) as MaterialTextView?
                    if (secondTextView != null) {
                        missingId = 2131362831
                        val thirdTextView = ViewBindings.findChildViewById(view, 2131362831) as MaterialTextView?
                        if (thirdTextView != null) {
                            missingId = 2131362888
                            val fourthTextView = ViewBindings.findChildViewById(view, 2131362888) as MaterialTextView?
                            if (fourthTextView != null) {
                                missingId = 2131363212
                                if ((ViewBindings.findChildViewById(view, 2131363212) as MaterialTextView?) != null) {
                                    missingId = 2131363332
                                    val fifthTextView = ViewBindings.findChildViewById(view, 2131363332) as MaterialTextView?
                                    if (fifthTextView != null) {
                                        missingId = 2131363383
                                        val sixthTextView = ViewBindings.findChildViewById(view, 2131363383) as MaterialTextView?
                                        if (sixthTextView != null) {
                                            // This line is reached only when all nine lookups
                                            // succeeded; the cast requires the inflated root to be
                                            // a ConstraintLayout.
                                            val root = view as ConstraintLayout
                                            binding = SnoozeBottomSheetBinding(root, firstTextView, secondTextView, thirdTextView,
                                                fourthTextView, fifthTextView, sixthTextView)
                                            return root
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric id left in missingId into its resource name, so the exception names
        // the absent view.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The index attached to each view does not follow the field order: fifth gets 0, fourth 1,
        // sixth 2, third 3, second 4 and first 5.
        binding!!.fifthTextView.setOnClickListener(SnoozeClickListener(
            this,
            0
        ))
        binding!!.fourthTextView.setOnClickListener(SnoozeClickListener(
            this, 1
        ))
        binding!!.sixthTextView.setOnClickListener(SnoozeClickListener(this,2))
        binding!!.thirdTextView.setOnClickListener(SnoozeClickListener(
            this, 3
        ))
        binding!!.secondTextView.setOnClickListener(SnoozeClickListener(this, 4))
        binding!!.firstTextView.setOnClickListener(SnoozeClickListener(this, 5))

        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed; if
        // there is no current back stack entry, the safe calls skip registration.
        NavHelper.findNavController(this)
            .currentBackStackEntry
            ?.savedStateHandle
            ?.getLiveData<String>("FROM REMINDER")
            ?.observe(viewLifecycleOwner, ObserverDispatcher(1, this))
    }

    fun sendSnoozeResult(snoozeTime: String) {
        // The result is set on the fragment two levels up; if either the parent or the grandparent
        // is null, nothing is sent.
        parentFragment?.parentFragment?.let { parent ->
            parent.setFragmentResult(
                "Snooze_time",
                ViewUtils.toBundle(
                    Pair("Snooze_time", snoozeTime),
                    Pair("nfID", navArgsLazy.value.nfId),
                    Pair("groupId", navArgsLazy.value.groupId),
                    Pair("entityId", navArgsLazy.value.entityId),
                    Pair("Ntype", navArgsLazy.value.ntype),
                    Pair("rid", navArgsLazy.value.rid),
                )
            )
        }

        // Navigation runs after the result has been set, so the result is registered before this
        // screen is left.
        parentFragment?.parentFragment?.let { grandParent ->
            NavHelper.findNavController(grandParent).navigateUp()
        }
    }
}
