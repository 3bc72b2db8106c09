/*
 * Shows the tasks of one bucket, chosen by the position navigation argument, on a screen whose
 * view models are scoped to the activity and so shared with other screens. onCreateView inflates
 * the binding. onViewCreated then reads the arguments and picks the bucket model from
 * TaskListScreenViewModel's bucket list. It sets the action bar title from that model and hands
 * DataSyncScreenViewModel's custom status updates to a StatusListReadyHandler built on this
 * fragment. The companion's empty-state toggle and the getters read binding and model through
 * non-null access, so they must only run after onCreateView and onViewCreated have filled them.
 */
package com.zoho.mail.task.features.todolist.view

import databinding.ShowAllTasksScreenBinding
import util.ViewUtils
import app.annotation.ClickActionListener
import app.fragment.base.BaseHiltFragment
import app.listadapters.ShowAllTasksAdapter
import app.todolist.callbacks.EmptyPagingCollector
import app.todolist.callbacks.StatusListReadyHandler
import app.todolist.callbacks.ShowAllTasksScreenArgs
import observers.ObserverAdapter
import tasklist.TasksBucketModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.adapter.LinearLayoutManagerWrapper
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import kotlinx.coroutines.launch

class ShowAllTasksScreen : BaseHiltFragment(3) {

    /**
     * Set in onCreateView; every use goes through !!, so any access before inflation throws a
     * NullPointerException.
     */
    internal var binding: ShowAllTasksScreenBinding? = null
    internal lateinit var showAllTasksAdapter: ShowAllTasksAdapter
    internal lateinit var model: TasksBucketModel
    lateinit var layoutManager : LinearLayoutManagerWrapper
    internal var position = 0
    lateinit var rotateAnimation: Animation
    var fromDeepLink = false
    private val navArgs : ShowAllTasksScreenArgs by navArgs()
    internal val taskListViewModel : TaskListScreenViewModel by activityViewModels()
    private val dataSyncViewModel : DataSyncScreenViewModel by activityViewModels()
    internal val showAllListViewModel: ShowAllListScreenViewModel by activityViewModels()

    fun getTaskListViewModel(): TaskListScreenViewModel {
        return taskListViewModel
    }

    /**
     * Reading model before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    fun getModel(): TasksBucketModel {
        return model
    }

    fun getShowAllListViewModel(): ShowAllListScreenViewModel {
        return showAllListViewModel
    }

    fun getShowAllTasksAdapter(): ShowAllTasksAdapter {
        return showAllTasksAdapter
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val viewFilter = menu.findItem(R.id.view_filter)
        viewFilter.setVisible(false)
        inflater.inflate(R.menu.bottom_navigation_menu,menu)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = ShowAllTasksScreenBinding.inflate(inflater,container,false)

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        lifecycleScope.launch {
            EmptyPagingCollector(this@ShowAllTasksScreen).collect()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        position = navArgs.position


        rotateAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_animation)
        // -1 is Animation.INFINITE, so the rotation repeats until it is cancelled.
        rotateAnimation.repeatCount = -1
        fromDeepLink = navArgs.showDelete
        // Throws if the bucket list has no value or data, or if position is out of range; position
        // 2 with three buckets selects the third.
        model = getTaskListViewModel().getBucketListSource().value?.data?.get(position)!!
        (activity as AppCompatActivity).supportActionBar?.title = getModel().sectionTitle
        // Bound to viewLifecycleOwner, so status updates stop arriving once the view is destroyed.
        dataSyncViewModel.customStatus.observe(viewLifecycleOwner, ObserverAdapter(20, StatusListReadyHandler(this)))


    }

    companion object {
        /**
         * True shows the empty container, sets its text and image, and keeps the retry button
         * hidden while still wiring its click listener, then returns early; false only hides the
         * container.
         */
        fun setEmptyStateVisible(fragment: ShowAllTasksScreen, isVisible: Boolean){
            if(isVisible){
                ViewUtils.show(fragment.binding!!.noTaskLayout.container)
                fragment.binding!!.noTaskLayout.text.text = fragment.resources.getString(R.string.no_tasks_in_this_section)
                fragment.binding!!.noTaskLayout.newImage.setImageResource(R.drawable.no_tasks_single_section)
                fragment.binding!!.noTaskLayout.retry.apply {
                    setVisibility(View.GONE)
                    setOnClickListener(ClickActionListener(22, fragment))
                }
                return
            }
            ViewUtils.hide(fragment.binding!!.noTaskLayout.container)
        }

    }

}
