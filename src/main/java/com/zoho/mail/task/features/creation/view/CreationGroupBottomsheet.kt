/*
 * Shows a list of groups from the activity-scoped DataSyncScreenViewModel in a bottom sheet and
 * hands the tapped group back to the screen beneath it. onCreateView inflates the binding, and
 * onViewCreated then loads the rotate animation, builds the adapter from the groupId nav argument,
 * wires the search watcher, list layout and groupResponse observer, and shows the loading state
 * while the adapter is empty. The helpers setLoading, updateSearchVisibility and
 * hideProgressLayout share the nullable binding and the lateinit animation, so they may only run
 * after onViewCreated has set both. onGroupClicked chooses a result key from the previous
 * back-stack destination, publishes the model and closes the sheet.
 */
package com.zoho.mail.task.features.creation.view

import com.zoho.mail.task.R
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResult
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.GroupsMemberItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import app.creation.ui.CreationGroupBottomsheetArgs
import app.creation.ui.GroupListAdapter
import dagger.hilt.android.AndroidEntryPoint
import databinding.CopyTaskBinding
import app.notification.feed.BottomSheetShowListener
import app.taskdetail.ui.KeyParser
import app.di.ObserverDispatcher
import views.hide
import views.show
import app.comments.nav.MultiTextWatcher

@AndroidEntryPoint
class CreationGroupBottomsheet : BottomSheetDialogFragment(), GroupsMemberItemClickListener {

    /**
     * Assigned in onCreateView; every helper dereferences it with !!, so calling one before the
     * view exists throws.
     */
    var binding: CopyTaskBinding? = null

    // View model shared with the hosting activity
    private val viewModel: DataSyncScreenViewModel by activityViewModels()

    // Track selected groups
    val selectedGroups = ArrayList<Any>()

    // Navigation arguments carrying the group id
    private val navArgs: CreationGroupBottomsheetArgs by navArgs()

    // RecyclerView adapter for group list
    var adapter: GroupListAdapter? = null

    // Rotate animation for progress indicator
    private lateinit var syncRotateAnim: Animation

    override fun getTheme(): Int = R.style.MyBottomSheetStyle

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, which
        // exposes the behavior that the show listener receives.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog

        dialog.setOnShowListener(
            BottomSheetShowListener(this, dialog.behavior, 15)
        )
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = CopyTaskBinding.inflate(inflater, container)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be loaded before the empty-list branch below, because setLoading(true) reads this
        // lateinit field and would throw if it were unset.
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.infinite_zoom_rotate)
        syncRotateAnim.repeatCount = Animation.INFINITE

        // Create the adapter for the group passed in the arguments
        val groupId = navArgs.groupId
        // Built here so the itemCount check further down has an adapter to query.
        adapter = GroupListAdapter(this, groupId)

        // Watch the search field text
        binding!!.edittextSearch.editText!!.addTextChangedListener(
            MultiTextWatcher(this, binding!!, 8)
        )

        binding!!.title.text = resources.getString(R.string.select_group)

        binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding!!.recyclerView.setHasFixedSize(true)

        // Observe the group list
        viewModel.groupResponse.observe(viewLifecycleOwner, ObserverDispatcher(10, this))

        // Show the loading state while the list is empty
        if (adapter!!.itemCount == 0) {
            hideProgressLayout()
            setLoading(this, true)

            binding!!.edittextSearch.hide()
            binding!!.divider.show()
        }

        // Apply window insets
        binding!!.let {
            ViewCompat.setOnApplyWindowInsetsListener(it.coordinatorLayout, KeyParser(27))
        }
    }

    override fun onGroupClicked(model: CreationGroupModel) {

        // Branches are tried in order against the previous entry's destination id; for example, a
        // previous topic_graph yields the key "ASCreationGroupBottomSheet". With no previous entry
        // every id is null, so the else key is used.
        when {
            // If in Task creation flow
            findNavController().previousBackStackEntry?.destination?.id == R.id.task_creation_graph ||
                    findNavController().previousBackStackEntry?.destination?.id == R.id.in_progress_task_creation_graph -> {

                // The model goes out two ways under the same key, through the previous entry's
                // savedStateHandle and as a fragment result; if there is no previous entry, the ?.
                // skips only the first.
                findNavController().previousBackStackEntry?.savedStateHandle?.set("TaskCreationGroupBottomSheet", model)
                setFragmentResult("TaskCreationGroupBottomSheet", bundleOf("TaskCreationGroupBottomSheet" to model))
            }

            // If in Topic Creation flow
            findNavController().previousBackStackEntry?.destination?.id == R.id.topic_graph -> {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("ASCreationGroupBottomSheet", model)
                setFragmentResult("ASCreationGroupBottomSheet", bundleOf("ASCreationGroupBottomSheet" to model))
            }

            // Default screen
            else -> {
                findNavController().previousBackStackEntry?.savedStateHandle?.set("CreationGroupBottomSheet", model)
                setFragmentResult("CreationGroupBottomSheet", bundleOf("CreationGroupBottomSheet" to model))
            }
        }

        // Close bottom sheet
        dialog?.dismiss()
    }

    companion object {

        /**
         * Takes the fragment explicitly and requires both its binding and syncRotateAnim to be
         * set; passing null to setAnimation clears the rotation.
         */
        @JvmStatic
        fun setLoading(fragment: CreationGroupBottomsheet, loading: Boolean) {

            // Show/hide rotating progress icon
            fragment.binding!!.progress.progressBar.setAnimation(
                if (loading) fragment.syncRotateAnim else null
            )

            // Show/hide the loading state
            if (loading) {
                fragment.binding!!.loadingState.root.show()
                fragment.binding!!.loadingState.image.setImageResource(R.drawable.ic_circular_loader)
                fragment.binding!!.loadingState.message.text = fragment.resources.getString(R.string.loading_groups)
            } else {
                fragment.binding!!.loadingState.root.hide()
            }
        }
    }

    // Offer search only when the list is long
    fun updateSearchVisibility() {
        // More than 10 items shows search and hides the divider; for example, 11 items shows
        // search, while 10 hides it.
        val itemCount = adapter!!.itemCount
        val divider = binding!!.divider
        val searchLayout = binding!!.edittextSearch

        if (itemCount > 10) {
            searchLayout.show()
            divider.hide()
        } else {
            searchLayout.hide()
            divider.show()
        }
    }

    fun hideProgressLayout() {
        // GONE also removes the layout's space, unlike hiding it with INVISIBLE.
        binding!!.progress.progressLayout.visibility = View.GONE
    }

    override fun onStart() {
        super.onStart()
        // The window is null when there is no dialog, and then nothing is set; otherwise the
        // navigation bar uses dark icons on each start.
        dialog?.window?.let { window ->
            val insetsController = WindowInsetsControllerCompat(window, requireView())
            insetsController.isAppearanceLightNavigationBars = true
        }
    }

    /**
     * Instance shortcut that forwards to the companion function with this fragment.
     */
    fun setLoading(loading: Boolean) = setLoading(this, loading)
}
