/*
 * Shows a bottom sheet with three priority choices, Medium, Low and High, and sends the chosen
 * label to the parent through a fragment result. onCreateView checks that each required child view
 * exists and then builds the binding. onViewCreated wires the three option rows, restores priority
 * from saved state and publishes the matching label. The priority is kept as an integer code,
 * which priorityIndex turns into a position in priorityLabels. The code is saved as a string so
 * that it survives recreation.
 */
package com.zoho.mail.task.features.creation.view

import androidx.core.view.WindowInsetsControllerCompat
import util.ViewUtils
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.support.v4.media.session.a_2 as Analytics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult
import com.google.android.material.textview.MaterialTextView
import com.google.crypto.tink.internal.ConstraintViewBinding
import app.notification.feed.BottomSheetShowListener
import app.creation.ui.PriorityClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import androidx.viewbinding.ViewBindings

class CreationPriorityBottomsheet : BottomSheetDialogFragment() {

    /**
     * Null until onCreateView builds it. Every later access uses !!, so onViewCreated and
     * updateTickIcons throw if they run before the view exists.
     */
    var binding: ConstraintViewBinding? = null
    /**
     * Holds the integer code that priorityIndex reads (2, 3 or 4). Without saved state it stays 0,
     * which maps to index 1, Low.
     */
    var priority = 0
    /**
     * The order is fixed by its users: positions 0, 1 and 2 are what priorityIndex returns and
     * what the Medium, Low and High rows pass to PriorityClickListener.
     */
    val priorityLabels = arrayOf(
        "Medium", "Low", "High"
    )

    /**
     * Evaluated at construction, while priority is still 0, so it starts at 1; it is recomputed
     * from priority in onViewCreated. Mapping: 4 gives 1 (Low), 3 gives 0 (Medium), 2 gives 2
     * (High), anything else gives 1.
     */
    var selectedIndex = priorityIndex(priority)

    private fun priorityIndex(value: Int) = when (value) {
        4    -> 1
        3    -> 0
        2    -> 2
        else -> 1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect before the dialog is created, which is why it is called in
        // onCreate and not in onCreateDialog.
        setStyle(DialogFragment.STYLE_NORMAL, 2132082701)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // The behavior is read from this same dialog, so the show listener acts on the sheet that
        // is actually displayed.
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 17))

        return dialog
    }
    override fun onStart() {
       super.onStart()
        val dialog = dialog
        // The safe calls skip this when there is no dialog or window yet. Setting the value to
        // true asks for dark navigation bar icons over a light background.
        dialog?.window?.let { window ->
            val view = requireView()
            WindowInsetsControllerCompat(window, view).isAppearanceLightNavigationBars = true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(2131558469, container, false)
        // Binds the layout; fails with the id of the first view that is missing
        var id = 2131362398
        // do/while(false) gives one exit for every missing view. Each break leaves id holding the
        // last id tried, so if 2131362941 is absent the exception names that resource. Only a
        // complete layout reaches return root.
        do {
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362403
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362418
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362646
            if (ViewBindings.findChildViewById<View>(view, id) == null) break
            id = 2131362938
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362941
            if (ViewBindings.findChildViewById(view, id) as ImageView? == null) break
            id = 2131362942
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362943
            if (ViewBindings.findChildViewById(view, id) as LinearLayout? == null) break
            id = 2131362944
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362945
            if (ViewBindings.findChildViewById(view, id) as ImageView? == null) break
            id = 2131362946
            if (ViewBindings.findChildViewById(view, id) as MaterialTextView? == null) break
            id = 2131362947
            val priorityTickHigh = ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = 2131362948
            val priorityTickLow = ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = 2131362949
            val priorityTickMedium = ViewBindings.findChildViewById(view, id) as ImageView? ?: break
            id = 2131362950
            if (ViewBindings.findChildViewById(view, id) as RelativeLayout? == null) break
            // This cast throws ClassCastException if the layout root is not a LinearLayout, which
            // is a different failure from the missing-view error below.
            val root = view as LinearLayout
            id = 2131363322
            val highPriorityOptionRootView = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: break
            id = 2131363323
            if (ViewBindings.findChildViewById(view, id) as ImageView? == null) break
            id = 2131363324
            val lowPriorityOptionRootView = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: break
            id = 2131363325
            val mediumPriorityOptionRootView = ViewBindings.findChildViewById(view, id) as RelativeLayout? ?: break
            // Only the root, the three ticks and the three option rows are kept; the other ids are
            // checked for presence only.
            binding =
                ConstraintViewBinding(
                    root, priorityTickHigh, priorityTickLow, priorityTickMedium,
                    highPriorityOptionRootView, lowPriorityOptionRootView, mediumPriorityOptionRootView
                )
            return root
        } while (false)
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each index is a position in priorityLabels: 0 is Medium, 1 is Low and 2 is High.
        binding!!.mediumPriorityOptionRootView.setOnClickListener(PriorityClickListener(this, 0))
        binding!!.lowPriorityOptionRootView.setOnClickListener(PriorityClickListener(this, 1))
        binding!!.highPriorityOptionRootView.setOnClickListener(PriorityClickListener(this, 2))
        // Throws if the key is absent or not an integer; it is written as a string in
        // onSaveInstanceState.
        savedInstanceState?.let {
            priority = it.getString("PriorityValue")!!.toInt()
        }
        // Example: a restored "4" becomes priority 4, then index 1, so the published label is
        // "Low".
        selectedIndex = priorityIndex(priority)
        // Sent on every view creation, including the first show, so the listener gets the current
        // label without a click. It carries the label text, not the numeric code.
        setFragmentResult(
            "PriorityBottomSheetFragment",
            ViewUtils.bundleOf("PriorityBottomSheetFragment" to priorityLabels[selectedIndex])
        )
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored as a string to match getString(...).toInt() in onViewCreated. With putInt, that
        // read would return null and the !! would throw.
        outState.putString("PriorityValue", priority.toString())
    }

    /**
     * Hides all three ticks and shows none, so a caller that wants one tick visible must show it
     * afterwards.
     */
    fun updateTickIcons() {
        ViewUtils.hide(binding!!.priorityTickMedium)
        ViewUtils.hide(binding!!.priorityTickLow)
        ViewUtils.hide(binding!!.priorityTickHigh)
    }
}
