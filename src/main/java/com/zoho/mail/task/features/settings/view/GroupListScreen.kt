/*
 * Shows the groups held by the activity-shared DataSyncScreenViewModel. A rotating loading
 * indicator runs until the observed group list first arrives. Each emission then replaces the
 * local copy, rebuilds the adapter and toggles the empty view. The rotation animation must be
 * loaded before setLoadingVisible is first called, since that method reads it.
 */
package com.zoho.mail.task.features.settings.view

import ui.list.GroupAdapter
import android.animation.ValueAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import app.di.MultiTextWatcher
import com.zoho.mail.task.features.datasync.data.Group
import databinding.FragGroupListScreenBinding
import views.hide
import views.show

class GroupListScreen : Fragment() {
    /**
     * Mirror of the latest emitted group list; it is cleared and refilled on every emission.
     */
    val groups= arrayListOf<Group>()

    lateinit var binding: FragGroupListScreenBinding
    private val viewModel: DataSyncScreenViewModel by activityViewModels()
    var adapter: GroupAdapter?=null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragGroupListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded first because syncRotateAnim is lateinit and setLoadingVisible(true) below reads
        // it; INFINITE keeps the indicator spinning until the animation is cleared.
        syncRotateAnim = AnimationUtils.loadAnimation(context,R.anim.rotate)
        syncRotateAnim.repeatCount = ValueAnimator.INFINITE
        setLoadingVisible(true)
        binding.groupList.layoutManager=LinearLayoutManager(context)
        binding.searchField.addTextChangedListener(MultiTextWatcher(3, this))

        // If getAllGroupsDB returns null, no observer is attached and the loading indicator stays
        // visible.
        viewModel.getAllGroupsDB()?.observe(viewLifecycleOwner,Observer{groups->
            this.groups.clear()
            this.groups.addAll(groups)
            // Each fresh adapter gets its own copy of the list, so later edits to this.groups do
            // not change what it shows.
            adapter=GroupAdapter().also { it.groups = ArrayList(groups) }
            binding.groupList.adapter=adapter
            if (groups.isEmpty()){
                binding.noContainer.root.show()
                binding.noContainer.noDataImage.setImageResource(R.drawable.group_no_items)
                binding.noContainer.noDataText.text=resources.getString(R.string.no_group_found)
            }else{
                binding.noContainer.root.hide()
            }

            binding.groupList.visibility=View.VISIBLE
            // Loading is hidden on every emission, including an empty one.
            setLoadingVisible(false)
        })
    }

    lateinit var syncRotateAnim:Animation

    fun setLoadingVisible(isVisible: Boolean) {
        if (isVisible) {
            // Clearing the animation when hidden stops the spin rather than leaving it running on
            // a view that is gone.
            binding.loading.loadingImage.animation = this.syncRotateAnim
        } else {
            binding.loading.loadingImage.animation = null
        }
        binding.loading.loadingContainer.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    companion object{
        /**
         * true shows the group empty image and text; false hides the container.
         */
        fun updateEmptyState(screen: GroupListScreen, isVisible:Boolean) = with(screen) {
            if (isVisible){
                binding.noContainer.root.show()
                binding.noContainer.noDataImage.setImageResource(R.drawable.group_no_items)
                binding.noContainer.noDataText.text=this.resources.getString(R.string.no_group_found)
            }else{
                binding.noContainer.root.hide()
            }

        }
    }

}
