/*
 * Shows a task's comments in a list and reports the outcome of comment operations as toasts. The
 * fragment shares a CommentViewModel scoped to the comments navigation graph, copies its
 * navigation arguments into it and asks it to load only when both the group and entity ids are
 * present. Each collected list goes to CommentsAdapter and then decides whether the empty-state
 * view is shown. Add, delete and attachment results all pass through handleNetworkResult, and
 * every attachment state also triggers a comment refresh. A local broadcast receiver is registered
 * in onViewCreated and unregistered in onDestroyView, and the options menu follows the view
 * lifecycle.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import app.di.HiltFragment
import app.comments.CommentsAdapter
import android.content.IntentFilter
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.navigation.navGraphViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zoho.mail.task.R
import com.zoho.mail.task.features.common.attachments.viewmodel.AddAttachmentViewModel
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentCommentsListBinding
import kotlinx.coroutines.launch
import app.comments.nav.CommentsListFragmentArgs
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.notification.feed.NotificationReceiver
import util.ViewUtils

@AndroidEntryPoint
class CommentsListFragment : HiltFragment(), MenuProvider {

    lateinit var binding: FragmentCommentsListBinding
    private lateinit var syncRotateAnim: Animation
    private val args: CommentsListFragmentArgs by navArgs()
    /**
     * Scoped to comments_nav_graph, so the ids stored on it below are shared with the other
     * destinations of that graph and outlive this fragment's view.
     */
    val viewModel: CommentViewModel by navGraphViewModels(R.id.comments_nav_graph) { requireActivity().defaultViewModelProviderFactory }
    /**
     * Created once with the fragment, so the same adapter instance is reattached to the
     * RecyclerView each time the view is recreated.
     */
    val commentsAdapter = CommentsAdapter(this)
    /**
     * Scoped to this fragment alone, unlike viewModel, so its attachment state is not shared with
     * other destinations.
     */
    private val attachmentViewModel: AddAttachmentViewModel by viewModels()
    /**
     * Built once and reused for every register and unregister pair across view recreations.
     */
    private val syncReceiver = NotificationReceiver(2, this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentCommentsListBinding.inflate(inflater, container, false)

        val menuHost: MenuHost = requireActivity()
        // Tying the provider to viewLifecycleOwner at RESUMED means the menu appears only while
        // this view is resumed and is removed with the view, so no manual removeMenuProvider call
        // is needed.
        menuHost.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.zoho_task_rotate_animation)
        syncRotateAnim.repeatCount = Animation.INFINITE
        syncRotateAnim =
            AnimationUtils.loadAnimation(context, R.anim.zoho_task_rotate_animation)
        syncRotateAnim.repeatCount = Animation.INFINITE
        // Registered once per view creation and paired with the unregister in onDestroyView;
        // registering without that pairing would stack duplicate receivers.
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                syncReceiver,
                IntentFilter("com.zoho.mail.task.TodoMessagingServices")
            )

        binding.recyclerView.adapter = commentsAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        //Attachments picked for a new comment
        setFragmentResultListener("comment_attachment") { _, result ->
            attachmentViewModel.onAttachmentResult(result, viewModel.taskId, viewModel.projectId)
        }

        //Attachments picked for a reply
        setFragmentResultListener("reply_comment_attachment") { _, result ->
            attachmentViewModel.onAttachmentResult(result, viewModel.taskId, viewModel.projectId)
        }

        //Here the comments are getting collected from the view model
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs in the view lifecycle scope and stops with the view; itemCount is
            // read right after submitData, so the empty state reflects what the adapter holds at
            // that moment.
            viewModel.commentEvents.collect { list ->
                commentsAdapter.submitData(list)
                updateEmptyState()
            }
        }

        //This observes the sync status of the comments
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (isLoading) {
                // The rotation is attached only while loading and detached when hidden, so the
                // spinner does not keep animating behind a gone view.
                binding.progressBar.progressParent.isVisible = true
                binding.progressBar.progressImage.animation = syncRotateAnim
            } else {
                binding.progressBar.progressParent.isVisible = false
                binding.progressBar.progressImage.animation = null
            }
        }

        // Every state of the add request, including Loading, produces a toast through
        // handleNetworkResult.
        viewModel.addComment.observe(viewLifecycleOwner) {
            handleNetworkResult(it)
        }

        viewModel.deleteComment.observe(viewLifecycleOwner) {
            handleNetworkResult(it)
        }

        //A comment sent with its attachment is listed once the server has it
        attachmentViewModel.commentAttachmentState.observe(viewLifecycleOwner) {
            handleNetworkResult(it)
            // The refresh runs on every emission of the attachment state, whatever its kind, right
            // after the toast.
            viewModel.refreshComments()
        }

        binding.close.setOnClickListener {
            findNavController().navigateUp()
        }

        binding.assignTask.setOnClickListener(app.comments.nav.CommentsNavClickListener(this, 1))

        viewModel.deletePrivateCommentStatus.observe(viewLifecycleOwner) {
            handleNetworkResult(it)
        }

        //The comments are loaded only when the task is known
        if (args.groupId.isNotEmpty() && args.entityId.isNotEmpty()) {
            // Arguments are copied into the shared view model before loadComments, which uses
            // them; groupId becomes taskId and entityId becomes projectId, and the attachment
            // listeners above read these same fields when a result arrives.
            viewModel.taskId = args.groupId
            viewModel.projectId = args.entityId
            viewModel.currentZuid = args.ownerid
            viewModel.commentId = args.commentid
            //The comment id may arrive as a JSON array, in which case its first entry is used
            var commentId = viewModel.commentId
            // For example, a commentid of ["c7","c9"] is parsed by Gson into a list and "c7" is
            // highlighted, while a plain "c7" is used unchanged.
            if (commentId.isNotEmpty() && viewModel.commentId.startsWith("[")) {
                val type = object : TypeToken<List<String>>() {}.type
                val commentIds: List<String> = Gson().fromJson(viewModel.commentId, type)
                commentId = commentIds.first()
            }
            // Set before loadComments so the id is already on the adapter when rows are bound.
            commentsAdapter.highlightedCommentId = commentId
            viewModel.loadComments()
        }

        //Navigation requests emitted by the view model
        viewLifecycleOwner.lifecycleScope.launch {
            // Each event is a destination id and its arguments bundle; collecting in the view
            // scope means navigation happens only while the view exists.
            viewModel.navigationEvents.collect { (destination, arguments) ->
                findNavController().navigate(destination, arguments)
            }
        }
    }

    override fun onDestroyView() {
        // Unregisters before super so the receiver is released while the context is still
        // reachable.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver)
        super.onDestroyView()
    }

    //Menu entry for scheduling the pending comments
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.comment_menu, menu)
        // The schedule entry is taken by position, so it must stay the first item of comment_menu.
        val schedule = menu.getItem(0)
        // fromNotification is compared as the string "true"; any other value hides the entry.
        if (args.fromNotification == "true") {
            schedule.isVisible = true
            val s = SpannableString(getString(R.string.schedule_pending_comments))
            // The span covers the whole title, from 0 to its length, recoloring it with the
            // primary text color.
            s.setSpan(
                ForegroundColorSpan(ContextCompat.getColor(binding.root.context, R.color.primaryText)),
                0,
                s.length,
                0
            )
            schedule.title = s
        } else {
            schedule.isVisible = false
        }
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        // Selecting the schedule entry opens the task detail deep link built from the group and
        // entity ids, and only when this screen was opened from a notification.
        when (menuItem.itemId) {
            R.id.createTaskFragment -> {
                if (args.fromNotification == "true") {
                    val task =
                        Uri.parse("App://taskDetailFragment/${args.groupId}/${args.entityId}/ / / / ")
                    findNavController().navigate(task)
                }
            }
            android.R.id.home -> findNavController().navigateUp()
            else -> {}
        }
        // Returning true for every item, including unmatched ones, marks each selection as
        // consumed.
        return true
    }

    /**
     * Maps a result to one toast: Success gives the success text, ApiErrorResult gives the failure
     * text only when its message string is not empty, Loading gives the in-progress text, and null
     * or any other type shows nothing.
     */
    fun handleNetworkResult(networkResult: ApiResult<*>?) {
        if (networkResult is Success) {
            Toast.makeText(requireContext(), getString(R.string.comment_success), Toast.LENGTH_SHORT).show()
        } else if (networkResult is ApiErrorResult) {
            if (networkResult.message.toString() != "") {
                Toast.makeText(requireContext(), getString(R.string.comment_failed), Toast.LENGTH_SHORT).show()
            }
        } else if (networkResult is Loading) {
            Toast.makeText(requireContext(), getString(R.string.comment_in_progress), Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * The bundle keys commentParent, groupId and entityId must match the argument names of the
     * attachment destination; a null comment is put into the bundle as is.
     */
    fun navigateToReply(comment: Comment?) {
        val bundle = Bundle()
        // The comment's attachments are shown in the attachment viewer.
        bundle.putParcelable("commentParent", comment)
        bundle.putString("groupId", viewModel.taskId)
        bundle.putString("entityId", viewModel.projectId)
        findNavController().navigate(R.id.current_task_attachment_fragment, bundle)
    }

    fun updateEmptyState() {
        // The decision rests solely on the adapter's current itemCount.
        if (commentsAdapter.itemCount == 0) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
        }
    }

    private fun showEmptyState(show: Boolean) {
        if (show) {
            val emptyState = binding.emptyState
            ViewUtils.show(emptyState.root)
            emptyState.emptyImage.setImageResource(R.drawable.icon_empty_comments_illustration)
            emptyState.emptyText.text = resources.getString(R.string.no_comments)
            // The empty-state button is hidden here because this screen gives it no action.
            emptyState.emptyButton.visibility = View.GONE
        } else {
            ViewUtils.hide(binding.emptyState.root)
        }
    }
}
