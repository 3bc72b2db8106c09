/*
 * Fetches user records for a list of assignee ids and routes the outcome by result type. A Success
 * with a non-null payload is stored into the assigneeNames Ref holder, so it becomes visible to
 * whoever holds the same reference. A null payload or an ApiErrorResult sets the label to
 * "Unassigned", and Loading is ignored.
 */
package app.creation.ui

import androidx.lifecycle.lifecycleScope
import com.zoho.mail.task.features.creation.view.WQuickCreationBottomSheetFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.network.client.ApiErrorResult
import app.network.client.Loading
import app.network.client.Success

suspend fun WQuickCreationBottomSheetFragment.FragmentAssigneeLoader(assigneeIds: Ref.ObjectRef<List<String>>,
                                                  assigneeNames: Ref.ObjectRef<Any>) {
    creationViewModel.fetchAssignees(assigneeIds.element, Dispatchers.IO, { result ->
        when (result) {
            is Success -> {
                if (result.data != null) {
                    // The cast is unchecked, so the payload must really be an ArrayList of User;
                    // this path does not touch the label.
                    assigneeNames.element = result.data as ArrayList<User>
                } else {
                    Dispatchers.Main.let {
                        // lifecycleScope dispatches on the main thread, which moves the label
                        // update off the IO callback.
                        lifecycleScope.launch {
                            setAssigneeLabel("Unassigned")
                        }
                    }
                }
            }
            is ApiErrorResult -> {
                Dispatchers.Main.let {
                    lifecycleScope.launch {
                        setAssigneeLabel("Unassigned")
                    }
                }
            }
            is Loading -> {
            }
        }
    })
}
