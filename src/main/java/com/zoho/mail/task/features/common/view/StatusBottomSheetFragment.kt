/*
 * Shows a full-height bottom sheet listing custom statuses for a group and returns the one the
 * user taps. onViewCreated asks StatusSheetViewModel to load statuses when a group id is given. On
 * each loaded list, the observer rebuilds a MultiTypeOptionAdapter with the preselected id from
 * the navigation arguments. statusList keeps the full loaded list while the adapter holds its own
 * copy, so the search box can refilter from the complete set on every keystroke. The companion
 * helpers toggle the empty view, progress container and search row on the fragment passed in, and
 * onStatusSelected publishes the choice as fragment results before closing.
 */
package com.zoho.mail.task.features.common.view

import app.di.HiltBottomSheetDialogFragment
import app.network.client.Loading
import app.reminder.listeners.StatusBottomSheetArgs
import app.tasks.adapters.MultiTypeOptionAdapter
import android.app.Dialog
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.common.viewModels.StatusSheetViewModel
import com.zoho.mail.task.features.datasync.data.CustomStatusResponse
import dagger.hilt.android.AndroidEntryPoint
import listbinding.BottomSheetListBinding
import statuslist.StatusSelectionListener
import views.hide
import views.show
import java.util.Locale

@AndroidEntryPoint
class StatusBottomSheetFragment : HiltBottomSheetDialogFragment(),
    StatusSelectionListener {

    /**
     * Assigned in onCreateView; the companion helpers and the observer dereference it with !!.
     */
    var viewBinding: BottomSheetListBinding? = null
    private val viewModel: StatusSheetViewModel by viewModels()
    private val mainViewModel: MainViewModel by viewModels(ownerProducer = { requireActivity() })
    val args: StatusBottomSheetArgs by navArgs()
    /**
     * Full, unfiltered status list; the adapter's items are a separate list that the search filter
     * clears and refills.
     */
    val statusList = ArrayList<Any?>()
    /**
     * Passed to each new adapter; it stays empty unless the arguments carry a status id.
     */
    var selectedStatusId: String = ""
    var statusAdapter: MultiTypeOptionAdapter? = null

    companion object {
        /**
         * When it is true, the empty view shows with a tick image and a no-status message; when
         * false, the empty view is hidden.
         */
        fun showEmptyState(statusSheetFragment: StatusBottomSheetFragment, it: Boolean) {
            if(it){
                val emptyState = statusSheetFragment.viewBinding!!.emptyView
                emptyState.root.show()
                val emptyText = emptyState.emptyMessage
                emptyState.emptyImage.setImageResource(com.zoho.mail.task.R.drawable.ic_tick_complete_black)
                emptyText.text = statusSheetFragment.resources.getString(com.zoho.mail.task.R.string.no_status_available)
            }else{
                statusSheetFragment.viewBinding!!.emptyView.root.hide()
            }
        }

        fun showLoading(statusSheetFragment: StatusBottomSheetFragment, it: Boolean) {
            statusSheetFragment.viewBinding!!.progressLayout.progressContainer.visibility = if(it) View.VISIBLE else View.GONE
        }

        /**
         * The search row appears only above ten items: 11 shows search and hides the divider,
         * while exactly 10 keeps the divider. statusAdapter must already be set.
         */
        fun updateSearchVisibility(statusSheetFragment: StatusBottomSheetFragment) {
            val binding = statusSheetFragment.viewBinding!!
            if(statusSheetFragment.statusAdapter!!.items.size>10){
                binding.searchLayout.show()
                binding.divider.hide()
            }else{
                binding.searchLayout.hide()
                binding.divider.show()
            }
        }
    }

    override fun getTheme(): Int {
        return com.zoho.mail.task.R.style.TaskMailBottomSheetDialogStyle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        val bottomSheetDialog = dialog as BottomSheetDialog
        val bottomSheetBehavior = bottomSheetDialog.behavior
        // Once shown, the sheet opens expanded at 96% of the screen height with dragging disabled,
        // so a 2000 px tall screen gives a 1920 px peek height.
        bottomSheetDialog.setOnShowListener { dialogInterface ->

            val displayMetrics = resources.displayMetrics
            val screenHeight = displayMetrics.heightPixels
            val fixedSheetHeight = (screenHeight * 0.96).toInt()
            bottomSheetBehavior.peekHeight = fixedSheetHeight
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            bottomSheetBehavior.isDraggable = false
        }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = BottomSheetListBinding.inflate(inflater, container)
        viewBinding = view
        return view.root
    }

    override fun onStart() {
        super.onStart()

        dialog?.window?.let { window ->
            WindowInsetsControllerCompat(window, requireView()).isAppearanceLightStatusBars = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = viewBinding!!
        val editText = binding.searchLayout.editText
        // Each change refills the adapter with statuses whose lowercased name contains the
        // lowercased query, so an empty query restores every status. The cast holds because
        // statusList is filled only from the loaded CustomStatusResponse list.
        editText!!.addTextChangedListener {
            val query = it.toString().lowercase(Locale.getDefault())
            statusAdapter?.let { adapter ->
                adapter.items.clear()
                statusList.filterTo(adapter.items) { (it as CustomStatusResponse).statusName.lowercase(Locale.getDefault()).contains(query) }
                adapter.notifyDataSetChanged()
            }
        }

        val milestoneStatusResponse = resources.getString(com.zoho.mail.task.R.string.single_select_item_title)

        binding.title.text = milestoneStatusResponse
        val layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(true)

        if(args.statusId.isNotEmpty()){
            selectedStatusId = args.statusId
        }
        // Loading starts only for a non-empty group id.
        if(args.groupId.isNotEmpty()){
            viewModel.loadStatus(args.groupId)
        }

        // Every emission after loading hides the loader and builds a new adapter with the current
        // selectedStatusId. Filter text typed earlier is not applied to the new adapter.
        viewModel.statusLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Loading<*>) return@observe
            // Loading results return early, so only a finished result hides the progress
            // container. A null or empty list shows the empty view instead of a list.
            val statuses = result.data as List<CustomStatusResponse>?
            showLoading(this, false)
            if (statuses.isNullOrEmpty()) {
                showEmptyState(this, true)
            } else {
                showEmptyState(this, false)
                statusList.clear()
                statusList.addAll(statuses)
                // The adapter gets its own ArrayList, so clearing it during a search never empties
                // statusList.
                statusAdapter = MultiTypeOptionAdapter(requireContext(), ArrayList<Any?>(statuses), this, selectedStatusId)
                viewBinding!!.recyclerView.adapter = statusAdapter
                updateSearchVisibility(this)
            }
        }

        // Insets are passed through unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding!!.root) { v, insets ->
            insets
        }

    }

    /**
     * The task-list result key is sent only when the previous destination is the task list.
     * The general result is always sent before the dialog closes.
     */
    override fun onStatusSelected(response: CustomStatusResponse) {
        val mainController = findNavController()
        mainController.previousBackStackEntry?.let { navBackStackEntry ->
            if (navBackStackEntry.destination.id == com.zoho.mail.task.R.id.taskListFragment){
                setFragmentResult("TaskListFragmentStatusResult", bundleOf("TaskListFragmentStatusResult" to response))

            }
        }

        // Sent after the conditional task-list result, and followed by dismissal, so listeners
        // receive the choice before the dialog closes.
        setFragmentResult("StatusBottomSheetFragment", bundleOf("StatusBottomSheetFragment" to response))


        dialog?.dismiss()
    }
}
