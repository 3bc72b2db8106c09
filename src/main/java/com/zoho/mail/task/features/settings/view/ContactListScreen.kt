/*
 * Lists organization contacts from a paged source, with a search field, a loading indicator and an
 * empty state. The view model is shared at activity scope, and its pager flow feeds the adapter.
 * The adapter's load states then drive the loading and empty views. The indicator starts visible
 * and the empty view hidden until the first refresh reports back.
 */
package com.zoho.mail.task.features.settings.view

import ui.list.OrgContactsAdapter
import ui.list.OrgContactsDiffCallback
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import com.zoho.mail.task.R
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.creation.data.AssigneeItemClickListener
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import app.di.MultiTextWatcher
import views.hide
import views.show
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import databinding.FragContactListScreenBinding

class ContactListScreen : Fragment(), AssigneeItemClickListener {

    private lateinit var binding: FragContactListScreenBinding
    /**
     * activityViewModels() shares this DataSyncScreenViewModel with other fragments of the same
     * activity.
     */
    val viewModel: DataSyncScreenViewModel by activityViewModels()
    lateinit var adapter: OrgContactsAdapter

    var initialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragContactListScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

 @SuppressLint("SuspiciousIndentation")
 override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
     adapter = OrgContactsAdapter(OrgContactsDiffCallback)
     updateEmptyState(false)
        setLoadingVisible(true)


     // Collect load states
     viewLifecycleOwner.lifecycleScope.launch {
         binding.contactList.adapter=adapter
         // collectLatest drops handling of an older load state as soon as a newer one arrives, so
         // the views follow only the latest state.
         adapter.loadStateFlow.collectLatest { loadStates ->
             val isLoading=loadStates.refresh is LoadState.Loading
             setLoadingVisible(isLoading)
             // Order matters: a refresh in progress hides the empty view even while the list is
             // still empty; for example, a finished refresh with 0 items shows the empty view, and
             // one with 5 items hides it.
             when {
                 loadStates.refresh is LoadState.Loading -> {
                     updateEmptyState( false)

                 }
                 adapter.itemCount< 1 -> {
                     updateEmptyState( true)

                 }
                 else->{
                     updateEmptyState( false)
                 }
             }
         }
     }
     binding.contactList.layoutManager = LinearLayoutManager(context)

        binding.searchField.addTextChangedListener(MultiTextWatcher(2, this))

     viewLifecycleOwner.lifecycleScope.launch {
         // collectLatest cancels the pending submitData for the previous PagingData when a new one
         // arrives.
         viewModel.getPagerData().collectLatest { pagingData ->
             adapter.submitData(pagingData)
         }
     }

    }

    override fun onAssigneeClicked(item: OrgContacts) {

    }

    override fun onAssigneeRemoved(item: OrgContacts) {

    }

    fun setLoadingVisible(isVisible: Boolean) {
        binding.loading.loadingContainer.visibility  = if (isVisible)View.VISIBLE else View.GONE
    }

    companion object{
        /**
         * Declared as an extension in the companion so it can reach this screen's binding and
         * resources; true shows the contact empty image and text, false hides the container.
         */
        fun ContactListScreen.updateEmptyState(isVisible:Boolean){
            if (isVisible){
                binding.noContainer.root.show()
                binding.noContainer.noDataImage.setImageResource(R.drawable.contact_no_items)
                binding.noContainer.noDataText.text=this.resources.getString(R.string.contact_list_is_empty)
            }else{
                binding.noContainer.root.hide()
            }

        }
    }

}
