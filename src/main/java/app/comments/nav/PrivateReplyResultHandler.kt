/*
 * Consumes results for PrivateReplyfragment by handlerType. Types 0 and 1 handle the result of
 * adding a reply: they scroll to the end on success or show a toast on error;
 * PrivateReplyClickListener registers type 1 on errorState. Any other type takes a map of replies,
 * clears syncing, and either shows the empty state or installs a new adapter.
 */
package app.comments.nav

import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import app.comments.PrivateCommentsAdapter
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment

internal class PrivateReplyResultHandler(
    private val fragment: PrivateReplyfragment,
    private val handlerType: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (handlerType) {
            0, 1 -> {
                val result = value as ApiResult<*>
                if (result is Success) {
                    // emptyStateBinding holds the PrivateCommentsAdapter set up in the map branch
                    // below.
                    val adapter = fragment.emptyStateBinding
                    // The target is the last index, for example 2 with three items, or 0 when no
                    // adapter exists. An empty adapter skips scrolling, since the index would be
                    // -1.
                    if (adapter == null || adapter.items.size != 0) {
                        val binding = fragment.binding.replyList
                        val adapter2 = fragment.emptyStateBinding
                        binding.scrollToPosition(if (adapter2 != null) adapter2.items.size - 1 else 0)
                    }
                } else if (result is ApiErrorResult) {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.todo_comments_unable_to_add_item), Toast.LENGTH_SHORT).show()
                }
            }

            else -> {
                // A null map returns before setSyncing(false).
                val response = value as Map<String, List<PrivateElement>>? ?: return
                fragment.setSyncing(false)
                if (response.isEmpty()) {
                    fragment.updateEmptyState(fragment, true)
                } else {
                    val elements = response.values
                    // Flattened in the map's iteration order, so {a=[x], b=[y, z]} gives [x, y,
                    // z].
                    val flatList = ArrayList<PrivateElement>()
                    for (next in elements) {
                        flatList.addAll(next)
                    }
                    val models = flatList
                    val commentsAdapter = PrivateCommentsAdapter()
                    commentsAdapter.items = models
                    commentsAdapter.listener = fragment
                    fragment.emptyStateBinding = commentsAdapter
                    fragment.binding.replyList.setAdapter(fragment.emptyStateBinding)
                    // A RecyclerView lays out no items without a LayoutManager, so one is set
                    // along with each new adapter.
                    fragment.binding.replyList.setLayoutManager(LinearLayoutManager(fragment.requireContext()))
                    fragment.emptyStateBinding!!.notifyDataSetChanged()
                }
            }
        }
    }
}
