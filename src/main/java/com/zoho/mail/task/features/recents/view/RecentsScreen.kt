/*
 * Shows the Recents screen. It inflates a view binding, sets the action bar title and links
 * pull-to-refresh to a data sync run through the activity-scoped DataSyncScreenViewModel. It also
 * registers observers on sync status, on two navigation saved-state keys and on the personal-tasks
 * source, all tied to viewLifecycleOwner. It then shows the no-recent-task placeholder and hides
 * the progress bar. The binding is only valid between onCreateView and onDestroyView.
 */
package com.zoho.mail.task.features.recents.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import databinding.RecentsScreenBinding
import app.recents.list.TaskListAdapter
import views.hide
import views.show

class RecentsScreen : Fragment() {

    private var _binding: RecentsScreenBinding? = null
    /**
     * This throws a NullPointerException if read before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!
    var listAdapter: TaskListAdapter? = null
    private var layoutManager: LinearLayoutManager? = null

    /**
     * activityViewModels gives this fragment the same instance as other fragments in the hosting
     * activity.
     */
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()

    private val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return RecentsScreenBinding.inflate(inflater, container).apply {
            _binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).supportActionBar?.title = "Recents"

        dataSyncViewModel.customStatus.observe(viewLifecycleOwner,
            Observer { })

        binding.swipeRefresh.setOnRefreshListener {
            dataSyncViewModel.initializeDataSync()
            // The spinner is cleared as soon as the sync starts, so it does not wait for the sync
            // to finish.
            binding.swipeRefresh.isRefreshing = false
        }
        // This receives values that another destination stores under this key in the current back
        // stack entry's SavedStateHandle. The safe calls skip registration when there is no
        // current entry.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("zTaskDetail_title")
            ?.observe(viewLifecycleOwner, {
            })
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>("zTaskDetail_status")
            ?.observe(viewLifecycleOwner, {
            })

        // This listener is registered on the parent fragment manager. A result sent with this
        // request key is delivered once the fragment is at least STARTED.
        setFragmentResultListener("zTaskDetail_status") { s, b ->
        }
        taskListViewModel.getPersonalTasksSource().observe(viewLifecycleOwner,
            Observer { })

        // The placeholder is shown every time the view is created, whatever the observed sources
        // contain.
        showEmptyState(true)
        binding.progressBar.visibility = View.GONE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /**
         * Passing true fills the included layout with the no-recent-task text and image and makes
         * it visible. Passing false hides it. A view must exist when this is called.
         */
        fun RecentsScreen.showEmptyState(
            isEnable: Boolean
        ) {
            if (isEnable) {
                binding.includedLayout.root.show()
                binding.includedLayout.text.text = resources.getString(R.string.no_recent_task)
                binding.includedLayout.image.setImageResource(R.drawable.no_task)
            } else {
                binding.includedLayout.root.hide()
            }
        }

    }
}
