/*
 * Updates the invites bottom sheet from API results, with mode picking the branch: mode 0 handles
 * a String result, and any other mode handles the loaded invitee list. Each Loading, Success or
 * ApiErrorResult state sets the fragment's sync indicator and shows or hides views in its binding.
 * A loaded list gets a fresh MultiTypeAdapter, which is stored on the fragment with the list and a
 * count. The count then drives the count label, empty text, input layout and divider, and is sent
 * to the grandparent fragment under TASK_INVITES_UPDATE.
 */
package app.taskdetail.ui

import util.ViewUtils
import com.zoho.mail.task.R
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.features.taskdetail.data.InvitesModel
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetFragment
import android.widget.Toast
import java.util.ArrayList

/**
 * Implemented as Function1 so it can be handed to code that expects a one-argument callback; mode
 * is fixed per instance.
 */
internal class InvitesObserver(
    private val fragment: InvitesBottomSheetFragment,
    val mode: Int,
) : Function1<Any?, Any> {
    override fun invoke(value: Any?): Any = when (mode) {
        0 -> {
            // The String type argument is not checked at runtime, so only the ApiResult subtype
            // matters here.
            val result = value as ApiResult<String>
            when (result) {
                is Success -> fragment.setSyncIndicator(false)
                is ApiErrorResult -> {
                    // Only the exact message "Invalid Invitee" keeps the list visible; any other
                    // error hides the list and shows the string resource instead of the literal
                    // text.
                    if (result.message == "Invalid Invitee") {
                        fragment.setSyncIndicator(false)
                        Toast.makeText(
                            fragment.requireContext(),
                            "Invalid invitee(s) found",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        val invitesList = (fragment.binding.invitesList)
                        invitesList.visibility = View.GONE
                        fragment.setSyncIndicator(false)
                        Toast.makeText(
                            fragment.requireContext(),
                            R.string.invites_load_failed,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                }

                is Loading -> fragment.setSyncIndicator(true)
            }
            Unit
        }
        else -> {
            val result = value as ApiResult<ArrayList<InvitesModel>>
            when (result) {
                is Success -> {
                    fragment.setSyncIndicator(false)
                    (MultiTypeAdapter(0)).apply {
                        items = result.data as ArrayList<InvitesModel>
                        with((fragment.binding.invitesList)) {
                            fragment.adapter = this@apply
                            fragment.invites = result.data as List<InvitesModel>
                            fragment.binding.invitesList.layoutManager =
                                LinearLayoutManager(fragment.context)
                            fragment.binding.invitesList.adapter = this@apply
                            // The adapter's attach hook is also called by hand with the list view,
                            // after the view has been given the adapter.
                            onAttachedToRecyclerView(fragment.binding.invitesList)
                        }
                        fragment.count = items.size
                        // Both branches send the size as a string to the grandparent fragment, so
                        // an empty list sends "0"; if either parent is missing, the ?. chain sends
                        // nothing.
                        if (fragment.count != 0) {
                            ViewUtils.show(fragment.binding.countText)
                            ViewUtils.hide(fragment.binding.emptyText)
                            // More than ten invitees shows the input layout and hides the divider:
                            // 11 shows the input, while exactly 10 hides it and shows the divider.
                            if (fragment.count > 10) {
                                ViewUtils.show(fragment.binding.inputLayout)
                                ViewUtils.hide(fragment.binding.divider)
                            } else {
                                ViewUtils.hide(fragment.binding.inputLayout)
                                ViewUtils.show(fragment.binding.divider)
                            }
                            fragment.binding.countText.text = items.size.toString()

                            (fragment.parentFragment)?.parentFragment?.setFragmentResult(
                                "TASK_INVITES_UPDATE",
                                bundleOf(
                                    "TASK_INVITES_UPDATE" to items.size.toString()
                                )
                            )
                        } else {
                            // An empty list leaves inputLayout with whatever visibility it already
                            // had.
                            ViewUtils.hide(fragment.binding.countText)
                            ViewUtils.show(fragment.binding.emptyText)
                            ViewUtils.show(fragment.binding.divider)

                            (fragment.parentFragment)?.parentFragment?.setFragmentResult(
                                "TASK_INVITES_UPDATE",
                                bundleOf(
                                    "TASK_INVITES_UPDATE" to items.size.toString()
                                )
                            )
                        }
                    }
                }

                is ApiErrorResult -> {
                    // A failed load uses setEmptyStateVisible rather than the emptyText view that
                    // an empty success shows, and it also hides the avatar and count.
                    fragment.binding.invitesList.visibility = View.GONE
                    fragment.setEmptyStateVisible(true)
                    fragment.setSyncIndicator(false)

                    ViewUtils.show(fragment.binding.divider)
                    ViewUtils.hide(fragment.binding.avatar)
                    ViewUtils.hide(fragment.binding.countText)
                }

                is Loading -> {
                    fragment.setSyncIndicator(true)
                    // Loading clears the empty state but leaves the list and count from the last
                    // result in place.
                    fragment.setEmptyStateVisible(false)
                    ViewUtils.show(fragment.binding.divider)
                }
            }
            Unit
        }
    }
}
