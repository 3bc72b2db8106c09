/*
 * Runs a sync screen that starts contact, group and tag syncs in the shared view model and shows
 * each result on its own row of the layout. Each of the three response observers swaps the
 * spinning loader for a done or no-internet icon, sets its flag and calls handleSuccess. Once all
 * three flags are set, handleSuccess restyles the continue button, and handleContinue navigates
 * only under that same condition. On creation the screen also blocks back navigation, shows a
 * one-time consent dialog and asks for notification permission if it is missing. Two more
 * observers show a new-user progress row and later mark it done.
 */
package com.zoho.mail.task.features.datasync.view

import android.Manifest
import android.content.ContextWrapper
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.annotation.RequiresApi
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import com.zoho.mail.task.R
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import databinding.DataSyncScreenBinding
import app.zennonix.core.ServiceLocator
import app.zennonix.util.ConsentClickListener
import app.zennonix.util.ZennonixGlobals
import app.zennonix.util.ZennonixModule
import androidx.appcompat.app.AlertDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success

class DataSyncScreen : Hilt_DataSyncScreen(){



	/**
	 * Set in onCreateView; the binding getter throws if it is read while this is null.
	 */
	private var _binding : DataSyncScreenBinding? = null
	/**
	 * activityViewModels scopes the view model to the host activity, so its LiveData and sync
	 * state outlive this fragment's view.
	 */
	private val viewModel : DataSyncScreenViewModel by activityViewModels()

	/**
	 * Request code for requestPermissions; the request is made on requireActivity(), so the result
	 * goes to the activity's callback.
	 */
	private val notificationPermissionId = 9800

	/**
	 * Each flag becomes true on either Success or ApiErrorResult, so it records that its sync
	 * finished, not that it succeeded.
	 */
	var contactsSuccess = false
	var groupSuccess = false
	var tagSuccess = false

	private val binding get() = _binding!!
	private fun requestPermission() {
		ActivityCompat.requestPermissions(
			requireActivity(),
			arrayOf(Manifest.permission.POST_NOTIFICATIONS),
			notificationPermissionId)
	}


	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		_binding = DataSyncScreenBinding.inflate(inflater, container)
		return binding.root
	}

	@RequiresApi(Build.VERSION_CODES.TIRAMISU)
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		val rotate = AnimationUtils.loadAnimation(context, R.anim.rotating_icon)
		// The callback body is empty and enabled, so back presses are consumed and do nothing
		// while this view is alive.
		requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
		}.isEnabled = true

		// One Animation instance is shared by every loader started below, so they all rotate in
		// step.
		rotate.repeatCount = Animation.INFINITE
		_binding?.apply {
			// The syncs start before the observers below are attached; LiveData hands the latest
			// value to a new observer, so a result posted earlier is still shown.
			viewModel.initRegistration(requireContext())
			viewModel.initializeDataSync()
			contactStatus.progressText.text = getString(R.string.sync_contact)
			contactStatus.progressLoader.startAnimation(rotate)
			groupStatus.progressLoader.startAnimation(rotate)
			tagStatus.progressLoader.startAnimation(rotate)
			tagStatus.progressText.text = getString(R.string.sync_tag)
			groupStatus.progressText.text = getString(R.string.sync_group)
			progressActivity.progressAnim.visibility = View.GONE
			buttonView.setOnClickListener { handleContinue() }
		}

		//Analytics consent dialog
		consentDialog(requireActivity())

		if (!checkPermission()) {
			requestPermission()
		}

		// Both terminal cases stop the spinner and set the flag, but only Success changes the
		// text, so an error row keeps its sync_contact label.
		viewModel.contactResponse.observe(viewLifecycleOwner) { response ->
			when (response) {
				is Success -> {
					binding.contactStatus.progressLoader.setAnimation(null)
					binding.contactStatus.progressLoader.setImageResource(R.drawable.ic_done)
					contactsSuccess = true
					binding.contactStatus.progressText.text = getString(R.string.sync_completed)
					handleSuccess()
				}

				is ApiErrorResult -> {
					binding.contactStatus.progressLoader.setAnimation(null)
					binding.contactStatus.progressLoader.setImageResource(R.drawable.no_internet)
					contactsSuccess = true
					handleSuccess()
					val message = response.message
				}

				is Loading -> {

				}

			}
		}
		// Same handling as contacts: errors keep the sync_group label.
		viewModel.groupResponse.observe(viewLifecycleOwner) { response ->
			when (response) {
				is Success -> {
					binding.groupStatus.progressLoader.setAnimation(null)
					binding.groupStatus.progressLoader.setImageResource(R.drawable.ic_done)
					binding.groupStatus.progressText.text = getString(R.string.sync_group_completed)
					groupSuccess = true
					handleSuccess()
				}
				is ApiErrorResult -> {
					binding.groupStatus.progressLoader.setAnimation(null)
					binding.groupStatus.progressLoader.setImageResource(R.drawable.no_internet)
					groupSuccess = true
					handleSuccess()

					val message = response.message
				}
				is Loading -> {
				}
			}
		}

		// Same handling for tags, with the sync_tag label kept on error.
		viewModel.tagResponse.observe(viewLifecycleOwner){ response->
			when (response) {
				is Success -> {
					binding.tagStatus.progressLoader.setAnimation(null) // Stop the animation
					binding.tagStatus.progressLoader.setImageResource(R.drawable.ic_done)
					// Set the "Done" image
					binding.tagStatus.progressText.text = getString((R.string.sync_tag_completed))
					tagSuccess = true
					handleSuccess()
				}
				is ApiErrorResult -> {
					binding.tagStatus.progressLoader.setAnimation(null)
					binding.tagStatus.progressLoader.setImageResource(R.drawable.no_internet)
					tagSuccess = true
					handleSuccess()
				}

				is Loading -> {
					val message = response.message
				}
			}
		}
		// Show progress activity for new user
		this.binding.apply {
			// When the value is false nothing changes, so the row stays hidden as set above.
			viewModel.isNewUser().observe(viewLifecycleOwner) { isNewUser ->
				if (isNewUser) {
					progressActivity.progressAnim.visibility = View.VISIBLE
					progressActivity.progressText.text =
						getString(R.string.initiate_new_user)
					progressActivity.progressLoader.startAnimation(rotate)
				}
			}
		}

		// Only the icon is swapped here; the initiate_new_user text stays.
		viewModel.newUserSetupCompleted.observe(viewLifecycleOwner){ isDone ->
			if(isDone){
				binding.progressActivity.progressLoader.setAnimation(null)
				binding.progressActivity.progressLoader.setImageResource(R.drawable.ic_done)
			}
		}
	}
	private fun consentDialog(activity: FragmentActivity) {
		// The flag is written right after show() whichever button is pressed, so the dialog
		// appears at most once for this preferences store.
		if (!ServiceLocator.preferences.getBoolean("dontShowConsentAgain", false)) {
			val themedContext: ContextWrapper = ZennonixGlobals.createLocalizedContext(activity)
			// Falls back to the plain dialog builder when the material one is not available
			val builder: AlertDialog.Builder = try {
				MaterialAlertDialogBuilder(activity, ZennonixModule.popupThemeRes)
			} catch (e: NoClassDefFoundError) {
				AlertDialog.Builder(activity, ZennonixModule.popupThemeRes)
			}
			// Strings come from the localized context, while the builder is themed from the
			// activity.
			builder.setTitle(themedContext.resources.getString(2132017276))
			builder.setMessage(themedContext.resources.getString(2132017272))
			// The listeners get 0, 1 and 2 for the positive, negative and neutral buttons.
			builder.setPositiveButton(themedContext.resources.getString(2132017273), ConsentClickListener(0))
			builder.setNegativeButton(themedContext.resources.getString(2132017274), ConsentClickListener(1))
			builder.setNeutralButton(themedContext.resources.getString(2132017275), ConsentClickListener(2))
			// Not cancelable, so the dialog can only be closed through one of its three buttons.
			builder.setCancelable(false).create().show()
			ServiceLocator.preferences.edit().putBoolean("dontShowConsentAgain", true).apply()
		}
	}
	fun handleContinue() {
		// Infix `and` on Booleans does not short-circuit, but with plain flags it gives the same
		// result as &&.
		if (contactsSuccess and groupSuccess and tagSuccess) {
			findNavController().navigate(R.id.action_syncScreen_to_chatsFragment, null)
		}
	}
	private fun handleSuccess() {
		if (contactsSuccess and groupSuccess and tagSuccess) {
			// Runs after every finished sync. For example, after contacts and groups tagSuccess is
			// still false and nothing changes; the third call does the restyle.
			binding.buttonView.setBackgroundResource(R.drawable.btn_bg)
			binding.buttonText.apply {
				setTextColor(Color.WHITE)
				setTypeface(null, Typeface.BOLD)
			}
		}
	}
	/**
	 * True only when POST_NOTIFICATIONS is granted; onViewCreated requests it otherwise.
	 */
	private fun checkPermission():Boolean {
		return ContextCompat.checkSelfPermission(
			requireContext(),
			android.Manifest.permission.POST_NOTIFICATIONS,
		) == PackageManager.PERMISSION_GRANTED
	}
}
