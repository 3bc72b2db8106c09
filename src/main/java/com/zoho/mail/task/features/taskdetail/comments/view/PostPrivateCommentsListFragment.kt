/*
 * Lists a task's private comments and lets the user add, open or delete them. A CommentViewModel
 * scoped to the post_private_comment graph is shared with other destinations; loading and the sync
 * spinner start as soon as the view is created. Each comments result is flattened from a map of
 * lists into one list, and a fresh PrivateCommentsAdapter is built for it. Tapping an element
 * turns it into a private Comment for the reply bottom sheet, and the popup menu offers deletion
 * only on the signed-in user's own comments, passing the choice to the supplied callback.
 */
package com.zoho.mail.task.features.taskdetail.comments.view

import app.comments.PrivateCommentsAdapter
import android.content.IntentFilter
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
import androidx.navigation.navGraphViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import account.flows.AuthManager
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import listeners.CommentListener
import app.comments.nav.ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet
import app.notification.feed.NotificationReceiver
import util.ViewUtils
import result.ResultCallback
import databinding.FragmentPostPrivateCommentsBinding

class PostPrivateCommentsListFragment : Fragment(), CommentListener {
    private lateinit var binding: FragmentPostPrivateCommentsBinding
    private var adapter: PrivateCommentsAdapter? = null
    private lateinit var syncRotateAnim: Animation
    /**
     * currentZuid read below is whatever another destination in this graph stored on the shared
     * view model; this fragment never sets it.
     */
    val viewModel: CommentViewModel by navGraphViewModels(R.id.post_private_comment) { requireActivity().defaultViewModelProviderFactory }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPostPrivateCommentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        syncRotateAnim = AnimationUtils.loadAnimation(context, R.anim.zoho_task_rotate_animation)
        syncRotateAnim.repeatCount = Animation.INFINITE
        // The load starts before the observers are attached; LiveData delivers its latest value to
        // a new observer, so an early result still reaches the list.
        viewModel.loadComments()
        setSyncing(true)
        LocalBroadcastManager.getInstance(requireContext())
            .registerReceiver(
                syncReceiver, IntentFilter(
                    "com.zoho.mail.task.TodoMessagingServices"
                )
            )

        // Any delete status, success or failure, only stops the spinner; the list itself is not
        // reloaded here.
        viewModel.deletePrivateCommentStatus.observe(this.viewLifecycleOwner) {
            setSyncing(false)
        }

        // No adapter is attached until the first comments result arrives in the observer below.
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        //The add button is hidden for the owner of the task
        if (viewModel.currentZuid == AuthManager.getCurrentUser()?.zuid) {
            binding.addComment.visibility = View.GONE
        } else {
            binding.addComment.visibility = View.VISIBLE
        }
        binding.addComment.setOnClickListener {
            // A default Comment() is passed, so the bottom sheet opens without a parent comment.
            findNavController().navigate(ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet(Comment()))
        }

        viewModel.comments.observe(viewLifecycleOwner) { result ->
            val comments = ArrayList((result?.data as? Map<String, List<PrivateElement>>)?.values?.flatten().orEmpty())
            setSyncing(false)
            // A new adapter replaces the old one on every emission rather than updating it in
            // place.
            adapter = PrivateCommentsAdapter(comments, this)
            binding.recyclerView.adapter = adapter
            setEmptyState(comments.isEmpty())
        }
    }

    override fun onDestroyView() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(syncReceiver)
        super.onDestroyView()
    }

    fun setEmptyState(state: Boolean) {
        if (state) {
            val emptyState = binding.emptyState
            ViewUtils.show(emptyState.root)
            emptyState.emptyImage.setImageResource(R.drawable.icon_empty_comments_illustration)
            emptyState.emptyText.text = resources.getString(R.string.no_priv_comments)
        } else {
            ViewUtils.hide(binding.emptyState.root)
        }
    }

    /**
     * Initialised with the fragment, before onViewCreated runs, so it exists when registered there
     * even though it is declared lower in the class.
     */
    private val syncReceiver = NotificationReceiver(3, this)

    private fun setSyncing(isSyncing: Boolean) {
        if (isSyncing) {
            binding.progressBar.progressImage.animation = syncRotateAnim
        } else {
            binding.progressBar.progressImage.animation = null
        }
        // Visibility follows the same flag as the animation, so the overlay and its rotation
        // always change together.
        binding.progressBar.progressParent.visibility = if (isSyncing) View.VISIBLE else View.GONE
    }

    override fun onElementClick(comment: PrivateElement) {
        try {
            viewModel
            Comment()
            // Only text, id, author, name, time and via are carried over, marked private; every
            // other Comment field keeps its default.
            val task = Comment(
                text = comment.text,
                id = comment.id,
                by = comment.by,
                name = comment.name,
                time = comment.time,
                via = comment.via,
                isprivate = true
            )
            val action = ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet(task)
            findNavController().navigate(action)
        } catch (e: Exception) {
            //Navigation failures are ignored
        }
    }

    /**
     * The delete entry is shown only when the comment's author matches the signed-in user's zuid;
     * its title is recolored, and choosing it hands the comment to the callback instead of
     * deleting here.
     */
    override fun showElementMenu(comment: PrivateElement, view: View, clicek: ResultCallback) {
        val popupMenu = PopupMenu(requireContext(), view)
        popupMenu.inflate(R.menu.comment_popup_menu)
        popupMenu.menu.findItem(
            R.id.deleteComment
        ).isVisible = comment.by == AuthManager.getCurrentUser()?.zuid
        val deletePrivateComment = SpannableString(
            getString(R.string.deletePrivateCommentString)
        )
        deletePrivateComment.setSpan(
            ForegroundColorSpan(
                ContextCompat.getColor(
                    binding.root.context,
                    R.color.deleteCommentColor
                )
            ), 0, deletePrivateComment.length, 0
        )
        popupMenu.menu.findItem(
            R.id.deleteComment
        ).title = deletePrivateComment

        popupMenu.setOnMenuItemClickListener { menuItem ->
            if (menuItem.itemId == R.id.deleteComment) {
                clicek(comment)
            }
            // Returning true marks every menu click as handled, delete or not.
            true
        }
        popupMenu.show()
    }
}
