package com.zoho.mail.task.features.settings.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import app.di.HiltFragment
import app.settings.lambdas.SettingsActionResultHandler
import app.settings.lambdas.SettingsOptionClickListener
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : HiltFragment() {

    var dialog: Dialog? = null
    val taskListViewModel = activityViewModels<TaskListScreenViewModel>()
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val settingsViewModel = viewModels<SettingsViewModel>()
    private lateinit var signOutOption: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.settings_screen, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        signOutOption = view.findViewById<View>(R.id.sign_out_option)!!
        signOutOption.setOnClickListener(SettingsOptionClickListener(this, 5))
        view.findViewById<View>(R.id.sync_contacts_option)!!.setOnClickListener(SettingsOptionClickListener(this, 2))
        view.findViewById<View>(R.id.sync_groups_option)!!.setOnClickListener(SettingsOptionClickListener(this, 3))
        settingsViewModel.value.liveData.observe(viewLifecycleOwner, Observer(SettingsActionResultHandler(this, 2)))
    }

    fun setLoading(loading: Boolean) {
        signOutOption.isEnabled = !loading
    }
}
