/*
 * Shows the notification feed in a RecyclerView, with swipe gestures, pull-to-refresh, a Clear all
 * menu item, snooze results from another screen and local broadcasts. onCreateView inflates the
 * binding and attaches the menu; onViewCreated then wires the adapter, swipe helper, result
 * listener, broadcast receiver and two feed observers. The lazy adapter is shared state: its item
 * count decides both the Clear all color and whether the confirmation dialog opens. Every binding
 * access uses !!, so onCreateView must run before showEmptyState, onCreateMenu or onViewCreated
 * touch it.
 */
package com.zoho.mail.task.features.notificationcenter.view

import app.di.HiltFragment
import android.app.Dialog
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import app.notification.actions.snoozeTask
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.R
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentNotificationFeedPageBinding
import views.hide
import views.show
import app.notification.feed.NotificationFeedAdapter
import app.notification.feed.NotificationReceiver
import app.notification.feed.observeFeedLoading
import app.notification.feed.observeFeedModel
import app.notification.feed.NotificationSwipeCallback
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

@AndroidEntryPoint
class NotificationFeedPageFragment : HiltFragment(), MenuProvider {


    companion object  {
        /**
        * Show / hide empty state
        */
        @JvmStatic
        fun showEmptyState(fragment: NotificationFeedPageFragment, isAppear: Boolean) {
            // Both branches invalidate the options menu so onCreateMenu runs again and recolors
            // Clear all from the current adapter item count. The true branch fills the empty
            // layout with the inbox icon and the no-notification label and hides its button.
            if (isAppear) {
                val emptyStateLayout = fragment.binding!!.includedLayoutEmptyView
                emptyStateLayout.root.show()

                emptyStateLayout.icon.setImageResource(R.drawable.ic_empty_state_all_inbox)
                emptyStateLayout.emptyLabel.text = fragment.resources.getString(R.string.no_notification)
                fragment.activity?.invalidateOptionsMenu()

                emptyStateLayout.button.visibility = View.GONE
                emptyStateLayout.button.setOnClickListener {

                }


            } else {
                val emptyStateLayout = fragment.binding!!.includedLayoutEmptyView
                emptyStateLayout.root.hide()
                fragment.activity?.invalidateOptionsMenu()
            }

        }
    }
    /**
     * Assigned in onCreateView; it is not set back to null anywhere in this class.
     */
    var binding: FragmentNotificationFeedPageBinding? = null

    var pendingFlag = false

    /**
    * List adapter
    */
    val adapter by lazy {
        // The swipe callback is built from this same instance, so swipes and the menu logic see
        // one list.
        NotificationFeedAdapter(this)
    }


    /**
     * Assigned in onViewCreated; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var loadingAnimation: Animation


    /**
    * View model
    */
    val viewModel by viewModels<NotificationFeedPageViewModel>()

    /**
     * Registered in onViewCreated and unregistered in onDestroyView and again in onDestroy.
     */
    private val messageReceiver = NotificationReceiver(0, this)
    /**
     * Returns true for every item, so all selections count as handled. Clear all does nothing when
     * the adapter holds no items.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                findNavController().navigateUp()
            }

            R.id.action_clearAll -> {
                if (adapter.itemCount > 0) {
                    // A titleless dialog whose transparent window background leaves only the
                    // custom layout's own drawing visible.
                    val alertDialog = Dialog(requireContext())
                    alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
                    alertDialog.setCancelable(false)
                    alertDialog.setContentView(R.layout.custom_delete_alert_layout)
                    val window: Window? = alertDialog.window
                    window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                    val no = alertDialog.requireViewById<MaterialTextView>(R.id.no_btn)
                    val yes = alertDialog.requireViewById<MaterialTextView>(R.id.yes_btn)
                    val title = alertDialog.requireViewById<TextView>(R.id.add_label_title)
                    title.text = resources.getString(R.string.clear_all_notification)
                    yes.setText(R.string.clear_all)
                    no.setText(R.string.cancel)
                    // Confirming asks the view model to delete everything, then closes the dialog;
                    // cancel only closes it.
                    yes.setOnClickListener {
                        viewModel.deleteAllNotifications()
                        alertDialog.dismiss()
                    }
                    no.setOnClickListener { alertDialog.dismiss() }
                    alertDialog.setCanceledOnTouchOutside(true)
                    alertDialog.show()
                }

            }
        }
        return true
    }

    /**
     * Colors the whole Clear all title: text_primary_base when the adapter has at least one item,
     * text_inactive when it has none. The title is set on the first item of notification_menu.
     */
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.notification_menu, menu)
        val clearMenu = menu.getItem(0)
        val clearString = getString(R.string.clear_all)
        val ss2 = SpannableString(clearString)
        if (adapter.itemCount > 0) {
            ss2.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(binding!!.root.context, R.color.text_primary_base)
                ),
                0,
                ss2.length, 0
            )
        } else {
            ss2.setSpan(
                ForegroundColorSpan(
                    ContextCompat.getColor(binding!!.root.context, R.color.text_inactive)
                ),
                0,
                ss2.length, 0
            )
        }

        clearMenu.title = ss2
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragmentNotificationFeedPageBinding.inflate(inflater, container, false)
        // Tied to the view lifecycle at RESUMED, so the menu is added on resume and removed when
        // the view falls below that state.
        requireActivity().addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding!!.root
    }

    override fun onDestroy() {
        // LocalBroadcastManager ignores a receiver that is no longer registered, so this second
        // call after onDestroyView does nothing.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver)
        super.onDestroy()
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(messageReceiver)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.pulse_animation) // Load pulse animation
        // INFINITE repeat keeps the pulse running until it is cancelled elsewhere.
        loadingAnimation.repeatCount = Animation.INFINITE
        val swipeCallback = NotificationSwipeCallback(adapter)
        // Handles swipe gestures on the feed list; it is attached below, once the binding's
        // RecyclerView is available.
        val touchHelper = ItemTouchHelper(swipeCallback)
        // The snooze sheet's chosen time snoozes the notification's task.
        setFragmentResultListener("Snooze_time") { _, result ->
            val snoozeTime = result.getString("Snooze_time").toString()

            // getString returns null for a missing key, and toString turns that into the text
            // "null" instead of failing. The launch uses the view model's scope, so the snooze
            // call is not cancelled with this view.
            viewModel.viewModelScope.launch { viewModel.snoozeTask(result.getString("entityId").toString(), result.getString("groupId").toString(), result.getString("rid").toString(), snoozeTime, result.getString("nfID").toString(), result.getString("Ntype").toString()) }


        }
        touchHelper.attachToRecyclerView(binding!!.rdNotificationFeed)
        val localBroadcastManager = LocalBroadcastManager.getInstance(requireContext())
        // Registered on each view creation and unregistered when the view is destroyed.
        localBroadcastManager.registerReceiver(messageReceiver, IntentFilter("com.zoho.mail.task.TodoMessagingServices"))
        binding!!.rdNotificationFeed.adapter = adapter
        // The slide-left layout animation plays when the list next lays out its items.
        val animation = AnimationUtils.loadLayoutAnimation(activity, R.anim.layout_animation_slide_left)
        binding!!.rdNotificationFeed.layoutAnimation = animation
        // Each pull asks the view model to reload; stopping the spinner is not done in this
        // listener.
        binding!!.swipeRefreshing.setOnRefreshListener {
            viewModel.refreshFeed()
        }

        // Two separate launches let both observers collect at once; both stop when the view's
        // lifecycle is destroyed.
        viewLifecycleOwner.lifecycleScope.launch { observeFeedLoading() }
        viewLifecycleOwner.lifecycleScope.launch { observeFeedModel() }
    }
}
