/*
 * The settings screen. It inflates the binding, gives each option row its own
 * SettingsOptionClickListener built with a distinct number, and observes four sources: the sync
 * view model's contact and group replies, the settings view model's live data, and a logout result
 * left on this back stack entry. The task-list and sync view models are shared with the activity,
 * while the settings view model belongs to this fragment. setLoading locks the sign-out row while
 * work is running.
 */
package com.zoho.mail.task.features.settings.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import app.di.HiltFragment
import app.settings.lambdas.SettingsActionResultHandler
import app.settings.lambdas.SettingsOptionClickListener
import app.settings.lambdas.SettingsStateObserver
import app.ui.binding.SettingsScreenBinding
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsFragment : HiltFragment() {

    var dialog: Dialog? = null
    /**
     * This holds the Lazy itself, not the view model, so the view model is created only when
     * .value is read. The same holds for settingsViewModel.
     */
    val taskListViewModel = activityViewModels<TaskListScreenViewModel>()
    val dataSyncViewModel: DataSyncScreenViewModel by activityViewModels()
    val settingsViewModel = viewModels<SettingsViewModel>()
    /**
     * Reading binding before onCreateView throws UninitializedPropertyAccessException, and
     * setLoading depends on it.
     */
    lateinit var binding: SettingsScreenBinding
    lateinit var loadingAnimation: Animation
    var injectedFlag = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SettingsScreenBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingAnimation = AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
        binding.userSettingsOption.setOnClickListener(SettingsOptionClickListener(this, 4))
        binding.syncContactsOption.setOnClickListener(SettingsOptionClickListener(this, 2))
        binding.syncGroupsOption.setOnClickListener(SettingsOptionClickListener(this, 3))
        binding.signOutOption.setOnClickListener(SettingsOptionClickListener(this, 5))
        binding.termsOption.setOnClickListener(SettingsOptionClickListener(this, 6))
        binding.aboutOption.setOnClickListener(SettingsOptionClickListener(this, 7))
        binding.accountSettingsOption.setOnClickListener(SettingsOptionClickListener(this, 8))
        binding.privacyOption.setOnClickListener(SettingsOptionClickListener(this, 9))
        binding.feedbackOption.setOnClickListener(SettingsOptionClickListener(this, 10))
        // The contact and group replies each get their own observer of the same kind and number,
        // so both are handled alike. The observers are tied to the view lifecycle and are removed
        // when the view is destroyed.
        dataSyncViewModel.contactResponse.observe(viewLifecycleOwner, Observer(SettingsStateObserver(binding, this, 1)))
        dataSyncViewModel.groupResponse.observe(viewLifecycleOwner, Observer(SettingsStateObserver(binding, this, 1)))
        settingsViewModel.value.liveData.observe(viewLifecycleOwner, Observer(SettingsActionResultHandler(this, 2)))
        // The logout result is read from this screen's own back stack entry, where another screen
        // leaves it. It goes to the same kind of handler as the settings results. When the chain
        // is null, nothing is observed.
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<Any>(AccountSettings.LOGOUT_RESULT)
            ?.observe(viewLifecycleOwner, Observer(SettingsActionResultHandler(this, 2)))
    }

    fun setLoading(loading: Boolean) {
        // Disabling the row while loading stops a second sign-out tap until setLoading(false) is
        // called.
        binding.signOutOption.isEnabled = !loading
    }
}
