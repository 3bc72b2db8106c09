package com.zoho.mail.task.features.common.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager

import listbinding.BottomSheetListBinding

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.R

import dagger.hilt.android.AndroidEntryPoint

import app.notification.feed.BottomSheetShowListener

import views.hide
import views.show

import app.tasks.adapters.MultiTypeOptionAdapter

import app.reminder.listeners.PriorityBottomSheetArgs

/**
 * Bottom sheet that lists High, Normal and Low, with the priority from the navigation arguments
 * preselected.
 */
@AndroidEntryPoint
class PriorityBottomSheetFragment : BottomSheetDialogFragment() {

    /** Holds the current screen's UI references via view binding, set in [onCreateView]. */
    private var binding: BottomSheetListBinding? = null

    /** Shared activity-scoped view model. */
    private val mainViewModel by activityViewModels<MainViewModel>()

    /** Navigation arguments passed to this sheet. */
    private val alertViewModel by navArgs<PriorityBottomSheetArgs>()

    /** Holds the ID of the currently selected option to distinguish it from other options. */
    private var selectedOptionId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle only takes effect if it runs before the dialog is built, so it belongs in
        // onCreate, ahead of onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.NoScrollBottomSheet)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // The behavior comes from the dialog built just above. This sheet passes 10 and the
        // recurrence sheet passes 11.
        dialog.setOnShowListener(BottomSheetShowListener(this, behavior, 10))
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
        // The window is null before the dialog exists, and then the nav bar call is skipped.
        val window = dialog?.window
        if (window != null) {
            // Request light navigation bar appearance for the dialog window.
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightNavigationBars = true
        }
    }

    /**
     * Sets the bottom sheet title, configures the option list,
     * and pre-selects the option from navigation arguments.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set the bottom sheet title from string resources.
        binding!!.title.text = resources.getString(R.string.priority)

        // Configure the RecyclerView with a vertical linear layout.
        val layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.layoutManager = layoutManager
        // The list is a fixed set of three items, so its size never changes with the adapter.
        binding!!.recyclerView.setHasFixedSize(true)

        // Restore the previously selected option from navigation arguments, if available.
        val selectedOption = alertViewModel.priorityId
        // An empty id leaves selectedOptionId as "", and no option is preselected.
        if (selectedOption.isNotEmpty()) {
            selectedOptionId = alertViewModel.priorityId
        }

        binding!!.searchLayout.hide()
        binding!!.divider.show()
        binding!!.progressLayout.progressContainer.visibility = View.GONE
        binding!!.emptyView.root.hide()
        // Prepare the list of available priority options.
        val options = mutableListOf<String>()
        // The display order is High, Normal, Low. Ids "2", "3" and "4" map to them in that order,
        // and any other id preselects nothing.
        options.add(getString(R.string.high))
        options.add(getString(R.string.normal))
        options.add(getString(R.string.low))

        // Resolve the selected option label based on its identifier.
        val preselectedValue = when (selectedOptionId) {
            "2" -> getString(R.string.high)
            "3" -> getString(R.string.normal)
            "4" -> getString(R.string.low)
            else -> ""
        }

        // Create and attach the adapter responsible for rendering selectable options.
        val priorityBottomSheetAdapter = MultiTypeOptionAdapter(ArrayList<Any?>(options), this, preselectedValue)
        // The preselection is passed as the label text, not the id, so it has to equal one of the
        // strings in options.
        binding!!.recyclerView.adapter = priorityBottomSheetAdapter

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
