/*
 * Shows a three-row migration screen for contacts, groups and tags, and moves three old display
 * settings out of the "zohotask" preferences. When the view is created it starts the sync through
 * the activity-scoped view model, spins each row's icon, and observes one response stream per row.
 * Each stream swaps its row's icon for a completed or failed image and sets that row's flag. Once
 * all three flags are set, the continue card is restyled and a click on it navigates onward. Back
 * presses are swallowed for the life of the view.
 */
package com.zoho.mail.task.features.datasync.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import app.ui.binding.CardLayoutBinding
import com.bumptech.glide.d_2
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.viewmodel.DataSyncScreenViewModel
import navigation.NavControllerFinder
import dagger.hilt.android.AndroidEntryPoint
import navigation.NavHelper
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success

@AndroidEntryPoint
class MigrationScreen : Hilt_MigrationScreen() {

    /**
     * Throws IllegalStateException if read before onCreateView or after onDestroyView, so it is
     * only used between those two calls.
     */
    private val binding get() = checkNotNull(_binding)

    private var _binding: CardLayoutBinding? = null

    private val viewModel: DataSyncScreenViewModel by activityViewModels()

    /**
     * These flags are public and never reset, so they persist while the fragment instance does.
     * Each one is set by its row's observer on either a Success or an ApiErrorResult.
     */
    var tagSuccess: Boolean = false
    var contactsSuccess: Boolean = false
    var groupSuccess: Boolean = false

    /**
     * This is called after every flag change and does something only on the call that finds all
     * three set. For example, if the contact response arrives first, then the tag response, then
     * the group response, only the third call restyles the card.
     */
    private fun handleSuccess() {
        if (tagSuccess and contactsSuccess and groupSuccess) {
            binding.container.setBackgroundResource(R.drawable.round_continue_button)
            binding.label.setTextColor(Color.WHITE)
            binding.label.setTypeface(null, Typeface.BOLD)
        }
    }

    /**
     * This uses the same three-flag check as handleSuccess, so clicks before every row has
     * finished do nothing.
     */
    fun onContinueClicked(view: View) {
        if (tagSuccess and contactsSuccess and groupSuccess) {
            val activity =  requireActivity()
            NavControllerFinder.navController(activity)
            NavHelper.findNavController(this)
                .navigate(R.id.dataSyncFailScreen, null)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The binding is stored in the nullable backing field so that onDestroyView can release
        // it.
        _binding =
            CardLayoutBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A single Animation instance is started on all three icons, so they rotate in step.
        val animation = AnimationUtils.loadAnimation(context, R.anim.rotate_image)
        animation.repeatCount = Animation.INFINITE

        // An enabled callback that does nothing keeps back presses from leaving the screen
        val callback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
        }
        callback.isEnabled = true

        // This uses the field directly, so the block is skipped if the binding is already gone.
        _binding?.let { binding ->
            viewModel.initializeDataSync()
            binding.includedRowA.run {
                title.text = getString(R.string.data_sync_migrating_contacts)
                icon.startAnimation(animation)
            }
            binding.includedRowB.run {
                icon.startAnimation(animation)
                title.text = getString(R.string.data_sync_migrating_groups)
            }
            binding.includedRowD.run {
                icon.startAnimation(animation)
                title.text = getString(R.string.data_sync_migrating_tags)
            }
            // Only rows A, B and D are used. Row C is removed from the layout rather than left
            // blank.
            binding.includedRowC.rowLayout.visibility = View.GONE
            binding.container.setOnClickListener(::onContinueClicked)
        }

        viewModel.contactResponse.observe(viewLifecycleOwner) {
            when(it) {
                is Success -> {
                    // The animation is cleared before the image is swapped, so the finished icon
                    // does not keep spinning.
                    binding.includedRowA.icon.animation = null
                    binding.includedRowA.icon.setImageResource(R.drawable.svg_completed)
                    contactsSuccess = true
                    handleSuccess()
                }

                is ApiErrorResult -> {
                    binding.includedRowA.icon.animation = null
                    binding.includedRowA.icon.setImageResource(R.drawable.svg_failed_icon)
                    contactsSuccess = true
                    handleSuccess()
                }
                is Loading -> {}
                else -> {}
            }
        }

        viewModel.groupResponse.observe(viewLifecycleOwner) {
            when(it) {
                is Success -> {
                    binding.includedRowB.icon.animation = null
                    binding.includedRowB.icon.setImageResource(R.drawable.svg_completed)
                    groupSuccess = true
                    handleSuccess()
                }

                is ApiErrorResult -> {
                    binding.includedRowB.icon.animation = null
                    binding.includedRowB.icon.setImageResource(R.drawable.svg_failed_icon)
                    groupSuccess = true
                    handleSuccess()
                }
                is Loading -> {}
                else -> {}
            }
        }

        viewModel.tagResponse.observe(viewLifecycleOwner) {
            when(it) {
                is Success -> {
                    binding.includedRowD.icon.animation = null
                    binding.includedRowD.icon.setImageResource(R.drawable.svg_completed)
                    tagSuccess = true
                    handleSuccess()
                }

                is ApiErrorResult -> {
                    binding.includedRowD.icon.animation = null
                    binding.includedRowD.icon.setImageResource(R.drawable.svg_failed_icon)
                    tagSuccess = true
                    handleSuccess()
                }
                is Loading -> {}
                else -> {}
            }
        }
        // This runs on every view creation. Once the keys are removed, later runs hand nothing on,
        // since only keys still present are passed along.
        migratePreferenceData()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is dropped here because the fragment can outlive its view, and holding the
        // binding would keep the old view hierarchy alive.
        _binding = null
    }
    /**
     * This reads the shared preferences named "zohotask" in private mode and stores them on
     * d_2.sharedPreferences.
     */
    fun migratePreferenceData(){
        a_2.openPreferences(ToDoApplication.appContext)
        d_2.sharedPreferences = ToDoApplication.appContext.getSharedPreferences(
            "zohotask",
            Context.MODE_PRIVATE,
        )
        // These defaults are read but never handed on when the key is absent, because each setter
        // below is guarded by contains().
        val page = d_2.sharedPreferences?.getString(
            "USER_PREF_PAGE",
            "Agenda view",
        )
        val weekStart = d_2.sharedPreferences?.getString(
            "UER_PREF_WEEK_STARTSON",
            "Sunday",
        )
        val displayView = d_2.sharedPreferences?.getString(
            "UER_PREF_DISPLAY_VIEW",
            "List view",
        )
        // Hand the stored page, week start and display view on, then drop the old keys
        if (d_2.sharedPreferences?.contains("USER_PREF_PAGE") == true) a_2.setAgendaViewMode(page)
        if (d_2.sharedPreferences?.contains("UER_PREF_WEEK_STARTSON") == true) a_2.setWeekStart(weekStart)
        if (d_2.sharedPreferences?.contains("UER_PREF_DISPLAY_VIEW") == true) a_2.setViewMode(displayView)

        // Each removal uses its own editor, and apply() writes asynchronously. The keys may
        // therefore still be on disk briefly, though they are gone from the in-memory preferences
        // at once.
        d_2.sharedPreferences?.edit()?.remove("UER_PREF_DISPLAY_VIEW")?.apply()
        d_2.sharedPreferences?.edit()?.remove("USER_PREF_PAGE")?.apply()
        d_2.sharedPreferences?.edit()?.remove("UER_PREF_WEEK_STARTSON")?.apply()
    }
}
