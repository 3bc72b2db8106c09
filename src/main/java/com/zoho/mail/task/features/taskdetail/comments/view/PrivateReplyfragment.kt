package com.zoho.mail.task.features.taskdetail.comments.view

import app.comments.PrivateCommentsAdapter
import android.os.Bundle
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.navGraphViewModels
import account.flows.AuthManager
import result.ResultCallback
import app.comments.nav.CommentMenuItemClickListener
import com.zoho.mail.R
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import views.hide
import views.show
import databinding.FragmentPrivateReplyBinding
import listeners.CommentListener
import app.comments.nav.ActionPrivateReplyFragmentToAddReplyBottomSheet
import app.comments.nav.PrivateReplyFragmentArgs

class PrivateReplyfragment : app.di.HiltFragment(), CommentListener {
    lateinit var binding: FragmentPrivateReplyBinding
    val viewModel: CommentViewModel by navGraphViewModels(com.zoho.mail.task.R.id.comments_nav_graph) { requireActivity().defaultViewModelProviderFactory }
    val argsViewModel: PrivateReplyFragmentArgs by navArgs()
    var parrentComment = Comment()
    lateinit var syncRotateAnim: Animation
    var emptyStateBinding: PrivateCommentsAdapter? = null

    /**
     * Initiates replying to a private comment.
     *
     * This function creates a comment object based on the provided PrivateElement
     * and the parent comment. It then navigates to the add-reply screen,
     * allowing the user to compose the reply, and observes the view model's result.
     *
     * @param element The PrivateElement to reply to.
     */
    override fun onElementClick(element: PrivateElement) {
        try {
            val commentToReply = viewModel.buildPrivateComment(element, parrentComment)
            val navigationAction = ActionPrivateReplyFragmentToAddReplyBottomSheet(commentToReply)
            findNavController().navigate(navigationAction)
            // Clears the spinner whenever deleteComment emits while this view is alive. The
            // previous click's observer is removed first, so only one stays.
            viewModel.deleteComment.removeObservers(viewLifecycleOwner)
            viewModel.deleteComment.observe(viewLifecycleOwner) {
                setSyncing(false)
            }
        } catch (e: Exception) {
            e.toString()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPrivateReplyBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before setSyncing(true), which reads the lateinit syncRotateAnim and would throw
        // if it were unset.
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotate)
        // INFINITE keeps the spinner rotating until setSyncing(false) removes the animation.
        syncRotateAnim.repeatCount = Animation.INFINITE
        // The spinner shows from view creation until commentMap first emits.
        setSyncing(true)
        // Must run before the addReply check below, which reads parrentComment.by. Without an
        // argument the default Comment() stays.
        argsViewModel.parrentComment?.let { parrentComment = it }
        binding.addReply.visibility =
            if (parrentComment.by == AuthManager.getCurrentUser()?.zuid) View.GONE else View.VISIBLE
        binding.addReply.setOnClickListener {
            onElementClick(PrivateElement("", "", "", "", "", "", ""))
        }
        viewModel.commentMap.observe(viewLifecycleOwner) { comments ->
            setSyncing(false)
            // A null map and an empty map both show the empty state.
            updateEmptyState(this, comments.isNullOrEmpty())
            app.comments.nav.PrivateReplyResultHandler(this, 2).invoke(comments)
        }
    }

    fun updateEmptyState(fragment: PrivateReplyfragment, isEmpty: Boolean) {
        if (isEmpty) {
            val emptyStateBinding = fragment.binding.emptyView
            emptyStateBinding.empty.show()
            fragment.binding.replyList.visibility = View.GONE
            with(emptyStateBinding) {
                emptyImg.setImageResource(R.drawable.ic_no_data_found)
                emptyMessageTxt.text = fragment.resources.getString(R.string.task_reply_list_empty)
                actionButton.visibility = View.GONE
                actionButton.setOnClickListener {
                    fragment.onElementClick(PrivateElement("", "", "", "", "", "", ""))
                }
            }
        } else {
            fragment.binding.emptyView.empty.hide()
        }
    }

    /**
     * Displays a popup menu with options for a private comment.
     *
     * This function inflates the comment menu on the anchor view, shows the delete
     * item only for the current user's own comment and hands the selection to the callback.
     *
     * @param commentInfo The private comment to show the menu for.
     * @param anchor The anchor view to which the popup menu should be attached.
     * @param callback The callback to handle result actions.
     */
    override fun showElementMenu(commentInfo: PrivateElement, anchor: View, callback: ResultCallback) {
        val popup = PopupMenu(requireContext(), anchor)

        popup.inflate(R.menu.comment_activity_menu)
        val deleteMenuItem = popup.menu.findItem(R.id.delete)
        // Delete is offered only on the current user's own comments.
        deleteMenuItem.isVisible =
            commentInfo.by == AuthManager.getCurrentUser()?.zuid
        // The delete title is replaced by a copy tinted red across its full length.
        val spannableString = SpannableString(getString(R.string.delete))
        spannableString.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(binding.root.context, R.color.red)
            ), 0, spannableString.length, 0
        )
        popup.menu.findItem(R.id.delete).title = spannableString
        popup.setOnMenuItemClickListener { item ->
            if (item.itemId == R.id.delete) {
                CommentMenuItemClickListener(this, { callback(it) }, commentInfo).onMenuItemClick(item)
            }
            // Returning true marks every item click as handled, not only delete.
            true
        }
        popup.show()
    }

    fun setSyncing(isSyncing: Boolean) {
        if (isSyncing) {
            binding.syncLayout.syncImage.animation = syncRotateAnim
        } else {
            binding.syncLayout.syncImage.animation = null

        }
        // The container follows the same flag, so the spinner and its animation are shown and
        // cleared together.
        binding.syncLayout.syncLayout.visibility = if (isSyncing) View.VISIBLE else View.GONE
    }
}
