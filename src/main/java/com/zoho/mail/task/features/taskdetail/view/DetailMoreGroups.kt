/*
 * Lists groups for selection from the task-detail screen and returns the chosen one to the
 * previous back-stack entry under "selectedGroup" before popping itself. It builds the adapter
 * with the group id from the navigation arguments, then follows the activity-scoped groupResponse
 * for the life of the view. The state of each result drives the loading row, the empty message,
 * the list and the search box. A success is passed to ObserverDispatcher, clears the loading and
 * empty views and rebinds the adapter to groups; a failure or a load shows the empty message only
 * when nothing is listed. The loading animation is created in onViewCreated, before showLoading
 * can attach it.
 */
package com.zoho.mail.task.features.taskdetail.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.mail.task.R
import com.zoho.mail.task.features.creation.data.CreationGroupModel
import com.zoho.mail.task.features.creation.data.GroupsMemberItemClickListener
import com.zoho.mail.task.features.creation.viewmodel.CreationViewModel
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.RecyclerLayoutBinding
import app.taskdetail.ui.DetailMoreGroupsArgs
import app.creation.ui.GroupListAdapter
import views.hide
import views.show
import app.di.ObserverDispatcher
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success

@AndroidEntryPoint
class DetailMoreGroups : Fragment(), GroupsMemberItemClickListener {
    lateinit var binding: RecyclerLayoutBinding
    private val navArgs by navArgs<DetailMoreGroupsArgs>()
    /**
     * On each success the adapter is rebound to this list, and both the failure branch and the
     * search-box rule count its size.
     */
    val groups = ArrayList<CreationGroupModel>()
    private lateinit var loadingAnimation: Animation
    lateinit var groupsAdapter: GroupListAdapter
    private val dataSyncViewModel by activityViewModels<DataSyncScreenViewModel>()
    private val creationViewModel by activityViewModels<CreationViewModel>()
    override fun onGroupClicked(model: CreationGroupModel) {
        // If there is no previous entry, nothing is stored, but the screen is still popped.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(
            "selectedGroup",
            model
        )
        findNavController().popBackStack()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = RecyclerLayoutBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // animation initialised
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.animate_clockwise).apply {
            repeatCount = Animation.INFINITE
        }
        // Created before the text listener and observer below, because both use it.
        groupsAdapter = GroupListAdapter(this, navArgs.groupId)
        with(binding) {
            // Each text change filters the adapter by name, then re-applies the search-box rule.
            inputLayout.editText!!.doAfterTextChanged { query ->
                groupsAdapter.filterByName(query.toString())
                updateSearchVisibility()
            }
            title.text = resources.getString(R.string.title_groups)
            button.visibility = View.VISIBLE
            recycler.layoutManager = LinearLayoutManager(requireContext())
            recycler.setHasFixedSize(true)
            button.setOnClickListener {
                // Group creation is opened with no arguments, unlike category creation, which gets
                // a group id.
                findNavController().navigate(R.id.detail_more_groups_action_to_group_creation)

            }
            // The view model is activity-scoped, so responses requested by other screens arrive
            // here too.
            dataSyncViewModel.groupResponse.observe(viewLifecycleOwner) {
                // The nested lets and single-branch whens all bind the same non-null result, so
                // only the innermost when, on the result's type, chooses what happens. A null
                // result does nothing, and result types other than the three handled are ignored.
                result ->
                result?.let {
                        dataSyncOutput ->
                    dataSyncOutput.let {
                            take ->
                        dataSyncOutput.let {
                                dest ->
                            result.let {
                                    routeType ->
                                when (routeType) {
                                    else ->{
                                        when (dest) {
                                            else -> {
                                                when (take) {
                                                    is Success -> {
                                                        // The result goes to ObserverDispatcher first. The
                                                        // views are updated from groups only after that call
                                                        // returns.
                                                        ObserverDispatcher(4, this@DetailMoreGroups).onChanged(take)
                                                        hideEmptyState()
                                                        hideLoading()
                                                        groupsAdapter.apply {
                                                            // notifyDataSetChanged redraws every row, because no
                                                            // changed positions are tracked here.
                                                            setGroups(groups)
                                                            notifyDataSetChanged()
                                                        }
                                                        updateSearchVisibility()

                                                    }
                                                    is ApiErrorResult ->{
                                                        // Loading is cleared on every failure, whether or
                                                        // not groups are already listed.
                                                        hideLoading()
                                                        // After a failure the empty message shows only while
                                                        // no groups are loaded.
                                                        if(groups.isEmpty()){
                                                            updateEmptyState()
                                                            updateSearchVisibility()
                                                        }
                                                    }
                                                    is Loading -> {
                                                        // A load while rows are shown leaves them visible
                                                        // with no spinner. Only an empty adapter gets both
                                                        // the empty message and the loading row.
                                                        if(groupsAdapter.itemCount == 0){
                                                            updateEmptyState()
                                                            showLoading()
                                                        }
                                                    }
                                                    else -> {

                                                    }
                                                }

                                            }

                                        }
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
    }
    private fun showLoading() {
        with(binding) {
            // Attaches the animation built in onViewCreated and shows the row in the same step, so
            // this must not run before the view is created.
            includedRow.progressBar.animation = loadingAnimation
            includedRow.layout.visibility = View.VISIBLE
        }
    }

    fun hideLoading() {
        with(binding) {
            // Detaching the animation ends the infinite spin set up in onViewCreated.
            includedRow.progressBar.animation = null
            includedRow.layout.visibility = View.GONE
        }
    }

    fun hideEmptyState(){
        binding.includedDivider.container.hide()
    }
    private fun updateEmptyState() {
            with(binding) {
                includedDivider.apply {
                    // Shows the no-groups message with the folder icon. hideEmptyState hides the
                    // same container.
                    container.show()
                    icon.setImageResource(R.drawable.folder_add)
                    label.text = resources.getString(R.string.creation_view_no_groups)
                }
            }
    }

    fun updateSearchVisibility() {
        with(binding) {
            // The search box appears at 11 or more loaded groups. At 10 or fewer it is hidden and
            // the divider shown.
            if (groups.size > 10) {
                inputLayout.show()
                divider.hide()
            } else {
                inputLayout.hide()
                divider.show()
            }
        }
    }

}
