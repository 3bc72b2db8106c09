/*
 * Settings screen with a logout option. A tap asks SettingsViewModel to log out. When its liveData
 * emits, the outcome is handed back to the previous navigation entry and this screen is popped.
 */
package com.zoho.mail.task.features.settings.view

import app.di.HiltFragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.OptionsBinding

@AndroidEntryPoint
class AccountSettings : HiltFragment() {

    private lateinit var binding: OptionsBinding
    /**
     * viewModels() ties this instance to this fragment, so it is not shared with other screens.
     */
    val viewModel: SettingsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = OptionsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        binding.logout.setOnClickListener {
            viewModel.logoutUser()
        }
        // The settings screen below signs out with the outcome (SettingsActionResultHandler kind 2).
        viewModel.liveData.observe(viewLifecycleOwner) {
            // The result must be written before popBackStack so that the previous entry still
            // exists to receive it; with no previous entry nothing is stored, but the pop still
            // runs.
            findNavController().previousBackStackEntry?.savedStateHandle?.set(LOGOUT_RESULT, it)
            findNavController().popBackStack()
        }

    }


    companion object {
        const val LOGOUT_RESULT = "account_settings_logout"
    }
}
