/*
 * Consumes results for PostPrivateCommentsListFragment by handlerType. Type 0 handles a loaded map
 * of private comments: it clears syncing and then either shows the empty state or installs a new
 * adapter. Any other type handles the result of adding a comment, resetting mutableAddedComment
 * and scrolling, or showing a toast on error.
 */
package app.comments.nav

import android.widget.Toast
import app.comments.PrivateCommentsAdapter
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.comments.data.PrivateElement
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment

internal class PostPrivateCommentsResultHandler(
    private val fragment: PostPrivateCommentsListFragment,
    private val handlerType: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (handlerType) {
            0 -> {
                val result = value as ApiResult
                if (result is Success) {
                    // A null value returns at once, leaving the syncing and empty states
                    // unchanged.
                    val response = result.value as Map<String, List<PrivateElement>>? ?: return
                    if (response.isEmpty()) {
                        fragment.setSyncing(false)
                        fragment.setEmptyState(true)
                    } else {
                        fragment.setSyncing(false)
                        fragment.setEmptyState(false)
                        // The map's lists are joined in its iteration order, so {a=[x, y], b=[z]}
                        // becomes [x, y, z].
                        val elements = response.values
                        val flatList: MutableList<Any> = ArrayList()
                        for (next in elements) {
                            flatList.addAll(next)
                        }
                        // A fresh adapter replaces any previous one on each successful load.
                        val adapter = PrivateCommentsAdapter(flatList, fragment)
                        fragment.adapter = adapter

                        fragment.getBinding().recyclerView.setAdapter(fragment.adapter)
                        fragment.adapter!!.notifyDataSetChanged()
                    }
                } else if (result is ApiErrorResult) {
                    fragment.setSyncing(false)
                    fragment.setEmptyState(true)
                }
            }

            else -> {
                val callback = value as ApiResult
                if (callback is Success) {
                    callback.value.toString()
                    // Passes a new Loading to mutableAddedComment.k after a successful add.
                    fragment.viewModel.mutableAddedComment.k(Loading())
                    val adapter = fragment.adapter
                    // The target is the last index, for example 4 with five items, or 0 when no
                    // adapter exists. An empty adapter skips this step, since the index would be
                    // -1.
                    if (adapter == null || adapter.items.size != 0) {
                        val binding = fragment.getBinding().recyclerView
                        val adapter2 = fragment.adapter
                        binding.e0(if (adapter2 != null) adapter2.items.size - 1 else 0)
                    }
                } else if (callback is ApiErrorResult) {
                    val message = callback.message
                    if (message != "") {
                        Toast.makeText(fragment.requireContext(), "Unable to add private Comment", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }
}
