/*
 * Shows advanced search results for a URL taken from the navigation arguments, with Hilt supplying
 * dependencies. When the view is created, it stores the URL and installs a back handler that
 * clears the search and calls AdvancedSearchResultCallback with 1. It checks the active network
 * once to choose between hiding and showing the no-network placeholder. It also forwards each
 * data-sync status to AdvancedSearchResultCallback with 0. Shared ViewModels come from the
 * activity, and the result ViewModel is scoped to this fragment.
 */
package com.zoho.mail.task.features.search.view

import app.di.HiltFragment
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import app.adapters.SearchResultAdapter
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.search.viewmodel.AdvancedSearchResultViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.AdvancedSearchResultBinding
import navargs.AdvancedSearchUrlArgs
import views.hide
import views.show
import app.navargs.AdvancedSearchResultCallback

@AndroidEntryPoint
class AdvancedSearchResultFragment : HiltFragment() {

    private var _binding: AdvancedSearchResultBinding? = null
    /**
     * This throws if read outside the view's lifetime, from onCreateView until onDestroyView.
     */
    val binding get() = _binding!!
    var layoutManager: LinearLayoutManager? = null

    private val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val taskListViewModel: TaskListScreenViewModel by activityViewModels()
    val viewModel: AdvancedSearchResultViewModel by viewModels()
    /**
     * navArgs reads the fragment arguments lazily on first access and throws if they are absent.
     */
    private val args: AdvancedSearchUrlArgs by navArgs<AdvancedSearchUrlArgs>()

    lateinit var advancedSearchResultAdapter: SearchResultAdapter
    /**
     * This stays empty until onViewCreated copies it from the arguments.
     */
    var url: String = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return AdvancedSearchResultBinding.inflate(inflater, container, false).apply {
            _binding = this
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        url = args.url

        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed. While it
        // is enabled, it replaces the default back navigation.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            taskListViewModel.onClearAllSearch()
            // The label is needed because, inside this lambda, plain this is the
            // OnBackPressedCallback.
            AdvancedSearchResultCallback(this@AdvancedSearchResultFragment, 1).invoke(null)
        }.isEnabled = true

        val connectivityManager =
            requireContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val network = connectivityManager.activeNetwork
        val capabilities = connectivityManager.getNetworkCapabilities(network)
        // Only Wi-Fi or cellular transport counts as online. With no active network, capabilities
        // is null, both comparisons are false, and showEmptyState(true) runs. The check happens
        // once and is not updated when connectivity changes.
        if (capabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true || capabilities?.hasTransport(
                NetworkCapabilities.TRANSPORT_CELLULAR
            ) == true
        ) {
            showEmptyState(false)
        } else {
            showEmptyState(true)
        }

        dataSyncViewModel.customStatus.observe(viewLifecycleOwner) {
            // Here this is the fragment, because an observer lambda does not rebind the receiver.
            AdvancedSearchResultCallback(this, 0).invoke(it)
        }
    }

    companion object {
        /**
         * Passing true shows the included layout with the no-network text and image. Passing false
         * hides it. The binding must be valid when this is called.
         */
        fun AdvancedSearchResultFragment.showEmptyState(
            isEnable: Boolean
        ) {
            if (isEnable) {
                binding.includedLayout.root.show()
                binding.includedLayout.text.text = resources.getString(R.string.no_network)
                binding.includedLayout.image.setImageResource(R.drawable.no_net)
            } else {
                binding.includedLayout.root.hide()
            }
        }
    }
}
