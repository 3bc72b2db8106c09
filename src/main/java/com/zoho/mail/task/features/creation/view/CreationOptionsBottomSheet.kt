/*
 * Lists the option values of one field from the options navigation argument, with the values
 * already chosen preselected. Preselection comes from selectedValue or, failing that, from a
 * comma-separated defVal. The fldType decides between single and multi select, and only multi
 * select shows a Done button. The sheet opens half expanded, with search, progress and loading
 * views all hidden.
 */
package com.zoho.mail.task.features.creation.view

import com.zoho.mail.task.R
import android.app.Dialog
import android.content.res.Resources
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.annotation.ClickActionListener
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.creation.ui.CreationOptionsBottomSheetArgs
import app.creation.ui.OptionsAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.CopyTaskBinding
import app.notification.feed.BottomSheetShowListener
import app.taskdetail.ui.KeyParser
import views.hide
import views.show

@AndroidEntryPoint
class CreationOptionsBottomSheet : BottomSheetDialogFragment() {

    private var rotateAnim: Animation? = null
    var binding: CopyTaskBinding? = null
    /**
     * Replaced in onViewCreated before it is handed to OptionsAdapter.
     */
    var selectedValues = ArrayList<String>()

    var multiSelect: Boolean = false

    /**
     * Holds the navigation arguments, not a view model; options is read from it.
     */
    val viewModel: CreationOptionsBottomSheetArgs by navArgs()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = CopyTaskBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(STYLE_NORMAL, R.style.MyBottomSheetStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        dialog.setOnShowListener(BottomSheetShowListener(this, dialog.behavior, 16))
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        rotateAnim = AnimationUtils.loadAnimation(context, R.anim.infinite_zoom_rotate)
        rotateAnim!!.repeatCount = Animation.INFINITE
        super.onViewCreated(view, savedInstanceState)

        // open half expanded, with the content as tall as the screen
        val dialog = view.parent as View
        // view.parent is the sheet container; BottomSheetBehavior.from throws if that view's
        // layout params carry no BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(dialog)
        behavior.state = BottomSheetBehavior.STATE_HALF_EXPANDED
        // The minimum height is the full screen height in pixels, so the content fills the screen
        // once it is dragged up from half expanded.
        view.minimumHeight = Resources.getSystem().displayMetrics.heightPixels

        binding!!.title.text = viewModel.options?.fldName

        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.setHasFixedSize(true)

        // hide search
        binding!!.edittextSearch.hide()
        binding!!.divider.show()

        // stop rotation animation
        binding!!.progress.progressBar.setAnimation(null)

        binding!!.progress.progressLayout.visibility = View.GONE
        binding!!.loadingState.root.hide()

        val optionVals = viewModel.options?.optionVals

        // read selected values from model
        val model = viewModel.options

        // A non-empty selectedValue wins; otherwise defVal is split on commas and trimmed, so
        // "Red, Blue" becomes [Red, Blue]; with neither, the list is empty.
        selectedValues = when {
            model?.selectedValue?.isNotEmpty() == true ->
                ArrayList(model?.selectedValue!!)

            model?.defVal != null ->
                ArrayList(model?.defVal!!.split(",").map {
                    it.trim()
                })

            else -> ArrayList()
        }

        // Exact, case-sensitive match; any other fldType, or a null options, gives single select.
        multiSelect = model?.fldType == "MULTI_SELECT"

        if (multiSelect) {
            binding!!.doneButton.show()

            binding!!.doneButton.setOnClickListener(ClickActionListener(28, this))
        } else {
            binding!!.doneButton.hide()
        }

        // A null optionVals leaves the adapter null, so the list shows nothing.
        val adapter = optionVals?.let {
            OptionsAdapter(
                it,
                this,
                selectedValues,
                multiSelect
            )
        }

        binding!!.recyclerView.adapter = adapter

        ViewCompat.setOnApplyWindowInsetsListener(binding!!.coordinatorLayout, KeyParser(28))
    }

    override fun onStart() {
        super.onStart()

        // The window is null when there is no dialog; otherwise dark navigation bar icons are set
        // on each start.
        dialog?.window?.let { window ->
            val insetsController = WindowInsetsControllerCompat(window, requireView())
            insetsController.isAppearanceLightNavigationBars = true
        }
    }
}
