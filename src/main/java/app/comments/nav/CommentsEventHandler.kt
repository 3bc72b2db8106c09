/*
 * Reacts to values emitted for the comments list, with kind choosing the reaction. The reactions
 * are appending or removing one comment, passing results on to handleNetworkResult or
 * AddReplyCommentAction, toggling the empty text and loading flag, and switching the empty layout
 * and divider. List updates copy the adapter's loaded items, add or remove the comment, resubmit
 * them as static PagingData and refresh the empty state. While fewer than 20 items are shown, they
 * also store the count under COMMENT_COUNT in the current back-stack entry's saved state.
 * Suspending work runs in the fragment's lifecycleScope, so it is cancelled when that lifecycle is
 * destroyed.
 */
package app.comments.nav

import androidx.paging.PagingData
import androidx.navigation.fragment.findNavController
import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.comments.data.Comment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/**
 * Kinds 0 to 7 have their own branches; any other value, negatives included, falls to the removal
 * branch.
 */
class CommentsEventHandler(
    val fragment: CommentsListFragment,
    val kind: Int,
) : Function1<Any?, Unit> {
    /**
     * Each branch casts p1 to the type it expects, and a value of another type throws
     * ClassCastException. Kinds 4, 5 and 7 cast to non-null types, so null there throws as well.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val event = p1 as ApiResult<*>?
                if (event != null) {
                    try {
                        fragment.lifecycleScope.launch {
                            when (event) {
                                is Success -> {
                                    // snapshot().items holds only the loaded items, without
                                    // placeholders, copied into a mutable list so the new comment
                                    // can be appended at the end.
                                    val currentComments =
                                        fragment.commentsAdapter.snapshot().items.toMutableList()
                                    (event.data as Comment?)?.let { newComment ->
                                        currentComments.add(newComment)
                                    }
                                    // PagingData.from builds static data, so the adapter shows
                                    // exactly this list and loads no further pages from it.
                                    val pagingData =
                                        PagingData.from(
                                            currentComments,
                                        )
                                    // submitData is a suspending call, which is why this work runs
                                    // inside launch.
                                    fragment.commentsAdapter.submitData(pagingData)
                                    fragment.updateEmptyState()
                                    // A Success whose data is null skips the scroll and shows the
                                    // failure toast instead. With 5 items after the append, the
                                    // scroll goes to position 4.
                                    event.data?.let {
                                        fragment.binding.recyclerView.scrollToPosition(
                                            fragment.commentsAdapter.itemCount - 1,
                                        )
                                    } ?: Toast.makeText(
                                        fragment.requireContext(),
                                        "Unable to add Comment",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                    val itemCount = fragment.commentsAdapter.itemCount
                                    // With 19 items this writes "19", and with 0 it writes "0".
                                    // With 20 or more, the stored count is left as it was.
                                    if (itemCount < 20) {
                                        fragment.findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                            "COMMENT_COUNT",
                                            "$itemCount",
                                        )
                                    }
                                    // comments is reset to Loading right after the local update
                                    // and before refreshComments is called.
                                    fragment.viewModel.comments.value = Loading<Nothing>()
                                    fragment.viewModel.refreshComments()
                                }
                                is ApiErrorResult -> {
                                    // An error result shows the same toast, while Loading and any
                                    // other result do nothing.
                                    Toast.makeText(
                                        fragment.requireContext(),
                                        "Unable to add Comment",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                }
                                else -> {}
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            // Kinds 1 and 3 behave the same: a non-null result goes to handleNetworkResult, and
            // null is ignored.
            1 -> {
                (p1 as ApiResult<*>?)?.let {
                    fragment.handleNetworkResult(it)
                }
            }
            // Kinds 2 and 6 behave the same: each non-null result starts its own coroutine that
            // runs AddReplyCommentAction.
            2 -> {
                (p1 as ApiResult<Comment?>?)?.let {
                    fragment.lifecycleScope.launch {
                        AddReplyCommentAction(it, fragment)
                            .execute()
                    }
                }
            }
            3 -> {
                (p1 as ApiResult<*>?)?.let {
                    fragment.handleNetworkResult(it)
                }
            }
            // true shows the empty text and sets isLoading to true; false hides the text and sets
            // isLoading to false.
            4 -> {
                (p1 as Boolean).let { let ->
                    fragment.binding
                        .emptyState.emptyText
                        .visibility = if (let) View.VISIBLE else View.GONE
                    fragment.viewModel.isLoading.value = let
                }
            }
            // Repeats kind 0's append flow, except that the result must not be null.
            5 -> {
                (p1 as ApiResult<*>).let { result ->
                    try {
                        fragment.lifecycleScope.launch {
                            when (result) {
                                is Success -> {
                                    val currentComments =
                                        fragment.commentsAdapter.snapshot().items.toMutableList()
                                    (result.data as Comment?)?.let { newComment -> currentComments.add(newComment) }
                                    val pagingData =
                                        PagingData.from(
                                            currentComments,
                                        )
                                    fragment.commentsAdapter.submitData(pagingData)
                                    fragment.updateEmptyState()
                                    result.data?.let {
                                        fragment.binding.recyclerView.scrollToPosition(
                                            fragment.commentsAdapter.itemCount - 1,
                                        )
                                    } ?: run {
                                        Toast.makeText(
                                            fragment.requireContext(),
                                            "Unable to add Comment",
                                            Toast.LENGTH_SHORT,
                                        ).show()
                                    }
                                    // Same count rule as in kind 0: under 20 items, the count is
                                    // written as text, with 0 written as "0".
                                    val itemCount = fragment.commentsAdapter.itemCount
                                    if (itemCount < 20) {
                                        fragment.findNavController().currentBackStackEntry?.savedStateHandle?.set(
                                            "COMMENT_COUNT",
                                            "$itemCount",
                                        )
                                    }
                                    fragment.viewModel.comments.value = Loading<Nothing>()
                                    fragment.viewModel.refreshComments()
                                }
                                is ApiErrorResult ->
                                    Toast.makeText(
                                        fragment.requireContext(),
                                        "Unable to add Comment",
                                        Toast.LENGTH_SHORT,
                                    ).show()
                                else -> {}
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            }
            6 -> {
                (p1 as ApiResult<Comment?>?)?.let {
                    fragment.lifecycleScope.launch {
                        AddReplyCommentAction(it, fragment)
                            .execute()
                    }
                }
            }
            // Kind 7 switches the empty layout and the divider according to a map result; a
            // Success with a null map leaves both unchanged.
            7 -> {
                (p1 as ApiResult<*>).let { let ->
                    with(
                        fragment.binding,
                    ) {
                        val divider = divider
                        val emptyLayout = emptyState.root
                        when (let) {
                            is Success -> {
                                val map = let.data as Map<*, *>?
                                if (map != null) {
                                    // An empty map hides the empty layout and shows the divider. A
                                    // non-empty map does the reverse and sets a fixed drawable
                                    // resource as the layout's background.
                                    if (map.isEmpty()) {
                                        emptyLayout.visibility = View.GONE
                                        divider.visibility = View.VISIBLE
                                    } else {
                                        emptyLayout.visibility = View.VISIBLE
                                        divider.visibility = View.GONE
                                        emptyLayout.setBackgroundResource(2131231203)
                                    }
                                }
                            }

                            is ApiErrorResult -> {
                                // An error result treats the view as in the empty-map case.
                                emptyLayout.visibility = View.GONE
                                divider.visibility = View.VISIBLE
                            }

                            else -> {}
                        }
                    }
                }
            }
            else -> {
                (p1 as ApiResult<*>?)?.let {
                    // The removal branch handles only Success; every other result is ignored.
                    fragment.lifecycleScope.launch {
                        when (it) {
                            is Success -> {
                                val currentComments =
                                    ArrayList(
                                        fragment.commentsAdapter.snapshot().items,
                                    )
                                (it.data as Comment?)?.let { removed -> currentComments.remove(removed) }
                                val adapter = fragment.commentsAdapter
                                val pagingData =
                                    PagingData.from(
                                        currentComments,
                                    )
                                adapter.submitData(pagingData)
                                fragment.updateEmptyState()
                                if (adapter.itemCount < 20) {
                                    // Writes itemCount, or "" when that is zero or less.
                                    // For example, 3 items writes "3", and 0 items writes "".
                                    val count =
                                        (adapter.itemCount).let { value ->
                                            if (value > 0) value.toString() else ""
                                        }
                                    fragment
                                        .findNavController()
                                        .currentBackStackEntry
                                        ?.savedStateHandle
                                        ?.set("COMMENT_COUNT", count)
                                }
                            }

                            else -> {}
                        }
                    }
                }
            }
        }
    }
}
