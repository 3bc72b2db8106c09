package com.zoho.mail.task.features.common.view

import app.adapters.MultiTypeAdapter

import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.recyclerview.widget.LinearLayoutManager

import listbinding.BottomSheetListBinding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.R

import dagger.hilt.android.AndroidEntryPoint

import app.notification.feed.BottomSheetShowListener

import views.hide
import views.show

/**
 * Bottom sheet that lists the recurrence choices Never, Daily, Weekly and Monthly.
 */
@AndroidEntryPoint
class RecurrenceBottomSheetFragment : BottomSheetDialogFragment() {
    /** Holds the current screen's UI references via view binding, set in [onCreateView]. */
    private var binding: BottomSheetListBinding? = null

    /**
     * Animation object for progress bar.
     */
    private lateinit var loadingAnimation: Animation

    /**
     * The sheet style is supplied through getTheme, where the priority sheet uses setStyle
     * instead.
     */
    override fun getTheme(): Int {
        return R.style.NoScrollBottomSheet
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // The behavior comes from the dialog built just above, and 11 is passed where the priority
        // sheet passes 10.
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 11))
        return dialog
    }

    /**
     * Inflates the bottom sheet layout and returns its root view.
     *
     * @param container The parent view group the fragment UI attaches to.
     *
     * @return The fragment's root view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetListBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        if (window != null) {
            // Request light navigation bar appearance for the dialog window.
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightNavigationBars = true
        }
    }

    /**
     * Sets the sheet height and title and configures the recurrence option list.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The animation is lateinit and assigned only here, so reading it before onViewCreated
        // throws.
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_infinite)
        loadingAnimation.repeatCount = Animation.INFINITE

        // The parent is the sheet container. BottomSheetBehavior.from throws if its layout params
        // carry no BottomSheetBehavior.
        val bottomSheetDialog = view.parent as View

        // Access the parent sheet's BottomSheetBehavior.
        val sheetBehavior = BottomSheetBehavior.from(bottomSheetDialog)
        sheetBehavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED

        // The height comes from the whole display's metrics, not this window, so system bar space
        // is included.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        // Set the bottom sheet title from string resources.
        binding!!.title.text = resources.getString(R.string.recurrence)

        // Configure the RecyclerView with a vertical linear layout.
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        binding!!.recyclerView.setHasFixedSize(true)

        binding!!.searchLayout.hide()
        binding!!.divider.show()
        // The animation is cleared so the progress bar does not run while its container is gone.
        binding!!.progressLayout.progressBar.animation = null
        binding!!.progressLayout.progressContainer.visibility = View.GONE
        binding!!.emptyView.root.hide()
        // Prepare the list of available recurrence options.
        val options = mutableListOf<String>()
        // The list order sets the row order shown in the sheet.
        options.add(getString(R.string.never))
        options.add(getString(R.string.daily))
        options.add(getString(R.string.weekly))
        options.add(getString(R.string.monthly))

        // Create and attach the adapter responsible for rendering selectable options.
        val bottomSheetAdapter = MultiTypeAdapter(ArrayList(options), this)
        binding!!.recyclerView.adapter = bottomSheetAdapter

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.root) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            // Apply horizontal system bar insets to match edge-to-edge layout.
            v.updatePadding(
                left = systemBars.left,
                right = systemBars.right
            )

            // The insets are returned unconsumed, so child views still receive them.
            insets
        }
    }
}
