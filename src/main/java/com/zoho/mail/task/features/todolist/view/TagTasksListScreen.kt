/*
 * Shows the tasks of one tag: the tag id comes from the navigation arguments, and task lists
 * emitted by TagTasksViewModel.tasks are pushed into a paging adapter. The view models are scoped
 * to the activity, so their state is shared with other screens. Values that the task detail screen
 * writes into this back stack entry's saved state trigger a reload. Other code can toggle the
 * empty state view through showEmptyState.
 */
package com.zoho.mail.task.features.todolist.view

import app.listadapters.TagTasksAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import bindings.FragmentListBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.data.TodoListTagMetaDTO.TaskTagDTO
import com.zoho.mail.task.features.todolist.viewmodel.TagTasksViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import app.todolist.callbacks.TagTasksListScreenArgs
import app.todolist.callbacks.TagTasksResultHandler
import observers.ObserverAdapter
import util.ViewUtils

/**
 * TagTasksListScreen
 *
 * Displays a list of tasks associated with a specific tag.
 */
@AndroidEntryPoint
class TagTasksListScreen : Fragment() {

    /**
     * Set in onCreateView; reading binding before that throws a NullPointerException from the !!
     * operator.
     */
    private var _binding: FragmentListBinding? = null
    val binding get() = _binding!!
    /**
     * Not assigned in this class; it has to be set before the tasks observer in onViewCreated
     * receives a list, or accessing it throws UninitializedPropertyAccessException.
     */
    lateinit var tagTasksAdapter: TagTasksAdapter
    /**
     * Obtained from the hosting activity's store, so these instances are shared with other
     * fragments of that activity and outlive this fragment's view.
     */
    val taskListScreenViewModel: TaskListScreenViewModel by activityViewModels()
    val tagTasksViewModel: TagTasksViewModel by activityViewModels()
    private val dataSyncScreenViewModel: DataSyncScreenViewModel by activityViewModels()
    private val navArgs: TagTasksListScreenArgs by navArgs()
    lateinit var spinAnimation: Animation
    /**
     * Stays empty until onViewCreated copies the navigation argument.
     */
    var tagId: String = ""

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Initializes the view and its components.
     * Sets up the loading animation, reads the tag id and observes the sync status,
     * the tasks and the results sent back from the task detail screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        spinAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate_infinite)
        // Forces endless repetition whatever repeat count the animation resource declares.
        spinAnimation.repeatCount = Animation.INFINITE
        tagId = navArgs.tagId
        // The custom statuses build the list adapter, then the tag's tasks load; a later change rebuilds it.
        dataSyncScreenViewModel.customStatus.observe(viewLifecycleOwner, ObserverAdapter(2, TagTasksResultHandler(this, 2)))
        // Each list is cast unchecked to TaskTagDTO items and wrapped in a static PagingData, so
        // every emission replaces the adapter's whole contents rather than appending a page.
        tagTasksViewModel.tasks.observe(
            viewLifecycleOwner
        ) { result ->
            tagTasksAdapter.submitData(viewLifecycleOwner.lifecycle, PagingData.from(result as List<TaskTagDTO>))
        }

        // The detail screen can leave a result under either key; any new value, whatever it holds,
        // reloads the tag's tasks. If there is no current back stack entry, nothing is observed.
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("zTaskDetail_title")
            ?.observe(viewLifecycleOwner) {
                tagTasksViewModel.refreshTasks()
            }
        findNavController().currentBackStackEntry?.savedStateHandle
            ?.getLiveData<Any?>("zTaskDetail_status")
            ?.observe(viewLifecycleOwner) {
                tagTasksViewModel.refreshTasks()
            }
    }

    /**
     * Shows or hides the empty state view.
     */
    fun showEmptyState(show: Boolean) {
        // Reads binding, so it may only be called while the fragment's view exists.
        if (show) {
            val emptyState = binding.emptyState
            ViewUtils.show(emptyState.root)
            // empty state illustration and message
            emptyState.emptyStateImage.setImageResource(2131231025)
            emptyState.emptyStateText.text = resources.getString(2132017761)
            emptyState.emptyStateButton.visibility = View.GONE
            emptyState.emptyStateButton.setOnClickListener { tagTasksViewModel.refreshTasks() }
        } else {
            ViewUtils.hide(binding.emptyState.root)
        }
    }
}
