/*
 * Shows the invites of one entity as a list that shares its view model with the fragment two
 * levels above it. On view creation it sets up the progress rotation and back button, asks the
 * view model to load invites for the group and entity from the navigation arguments, and observes
 * inviteList. Each result stops the progress, rebuilds the adapter when data is present, and
 * toggles the empty view. A "SELECTED_INVITES_LIST" fragment result starts the same load again, so
 * the list refreshes through the same observer.
 */
package com.zoho.mail.task.features.taskdetail.view

import app.di.HiltFragment
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.viewmodel.TaskDetailScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.taskdetail.ui.ImeDoneActionListener
import app.taskdetail.ui.InvitesBottomSheetFragmentArgs
import app.taskdetail.ui.MultiTypeAdapter
import listbinding.BottomSheetListBinding
import views.gone
import views.visible
import app.di.MultiTextWatcher

@AndroidEntryPoint
class InvitesBottomSheetFragment : HiltFragment() {

    /**
     * The owner is the grandparent fragment, so this screen reads the same view model instance as
     * that fragment; requireParentFragment throws if either level has no parent fragment.
     */
    val viewModel: TaskDetailScreenViewModel by viewModels({ requireParentFragment().requireParentFragment() })
    val args: InvitesBottomSheetFragmentArgs by navArgs()
    lateinit var binding: BottomSheetListBinding
    var adapter: MultiTypeAdapter? = null
    /**
     * Starts empty so the empty-view check has a list even when the first result carries no data.
     */
    var invites: List<Any> = ArrayList()
    lateinit var syncRotateAnim: Animation
    var count = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetListBinding.inflate(inflater)
        return binding.root
    }

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.sync_rotate)
        // Without INFINITE the rotation would stop after one cycle.
        syncRotateAnim.repeatCount = Animation.INFINITE
        binding.progressLayout.progressBar.animation = syncRotateAnim
        binding.title.text = getString(R.string.invites_bottom_sheet_title)
        // The back button is hidden only when isNested is set without canGoBack
        if (args.canGoBack && args.isNested) {
            binding.backButton.visibility = View.VISIBLE
        } else {
            // For example, isNested false shows the button whatever canGoBack is.
            binding.backButton.visibility = if (args.isNested) View.GONE else View.VISIBLE
        }
        binding.backButton.setOnClickListener { findNavController().navigateUp() }
        // The load is only started here; its results arrive through the inviteList observer below.
        viewModel.executeForInvites(args.groupId, args.entityId)
        viewModel.inviteList.observe(viewLifecycleOwner) { result ->
            showProgress(false)
            if (result.data != null) {
                invites = result.data as List<Any>
                // A fresh adapter is built on every non-null result, and it gets its own ArrayList
                // copy of the invites.
                adapter = MultiTypeAdapter(0).apply { items = ArrayList(invites) }
                binding.recyclerView.layoutManager = LinearLayoutManager(context)
                binding.recyclerView.adapter = adapter
            }
            // Runs for null data too, so a first result without data shows the empty view, while a
            // later one keeps the previous list.
            showEmptyView(invites.isEmpty())
        }

        binding.searchLayout.editText?.addTextChangedListener(MultiTextWatcher(7, this))

        binding.searchLayout.editText?.setOnEditorActionListener(ImeDoneActionListener(0))

        // Reloads with the same group and entity; the inviteList observer above redraws the list.
        setFragmentResultListener("SELECTED_INVITES_LIST") { _, _ ->
            viewModel.executeForInvites(args.groupId, args.entityId)
        }
    }

    fun showEmptyView(show: Boolean) {
        if (show) {
            val emptyView = binding.emptyView
            emptyView.root.visible()
            emptyView.emptyImage.setImageResource(2131231026)
            emptyView.emptyMessage.text = getString(2132018005)
        } else {
            binding.emptyView.root.gone()
        }
    }

    /**
     * Reattaches the rotation when showing and detaches it when hiding, so the animation runs only
     * while the container is visible.
     */
    fun showProgress(show: Boolean) {
        if (show) {
            binding.progressLayout.progressBar.animation = syncRotateAnim
        } else {
            binding.progressLayout.progressBar.animation = null
        }
        binding.progressLayout.progressContainer.visibility = if (show) View.VISIBLE else View.GONE
    }
}
