/*
 * Reacts to the result of a task save on one of two screens, chosen by index: 0 means
 * ShowAllTasksScreen and any other value means TagTasksListScreen. Each branch casts the fragment
 * to its screen type and reaches that screen's view model to reset its LiveData and reload.
 */
package app.todolist.callbacks

import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import com.zoho.mail.task.R
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import kotlinx.coroutines.launch

// Observer for task save results on ShowAllTasksScreen (index 0) or TagTasksListScreen.
// On success shows the edited/added toast, resets the results LiveData and reloads
// for the given tag; on error shows the failure toast.
internal class ResultToastHandler(
    private val fragment: Fragment,
    private val isEdit: Boolean,
    private val tag: String,
    private val index: Int
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        when (index) {
            0 -> {
                // Unchecked cast: a value that is not an ApiResult throws ClassCastException here.
                val state = p1 as ApiResult<*>
                // With index 0 the fragment must be a ShowAllTasksScreen, or this cast throws.
                val f = fragment as ShowAllTasksScreen
                when (state) {
                    is Success -> {
                        // A new MutableLiveData object is assigned rather than a value set on the
                        // old one, so observers still attached to the previous instance keep what
                        // they last saw.
                        f.showAllListViewModel.mutableSearchResults = MutableLiveData()
                        if (isEdit) {
                            Toast.makeText(f.requireContext(), R.string.task_edited, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(f.requireContext(), R.string.task_added, Toast.LENGTH_SHORT).show()
                        }
                        // Reruns the search with the same tag this handler was built with.
                        f.showAllListViewModel.search(tag)
                    }
                    is ApiErrorResult -> {
                        Toast.makeText(f.requireContext(), R.string.Task_failed, Toast.LENGTH_SHORT).show()
                    }
                    is Loading -> Unit
                }
            }
            else -> {
                // Reached for every index other than 0, for example 1 or -1.
                val state = p1 as ApiResult<*>
                // The fragment must be a TagTasksListScreen here, or the cast throws.
                val f = fragment as TagTasksListScreen
                when (state) {
                    is Success -> {
                        f.tagTasksViewModel.mutableSelectedTag = MutableLiveData()
                        if (isEdit) {
                            Toast.makeText(f.requireContext(), R.string.task_edited, Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(f.requireContext(), R.string.task_added, Toast.LENGTH_SHORT).show()
                        }
                        // The reload runs in viewModelScope, so it lasts as long as the ViewModel
                        // rather than this callback.
                        f.tagTasksViewModel.viewModelScope.launch {
                            f.tagTasksViewModel.refreshTasks()
                        }
                    }
                    is ApiErrorResult -> {
                        Toast.makeText(f.requireContext(), R.string.Task_failed, Toast.LENGTH_SHORT).show()
                    }
                    is Loading -> Unit
                }
            }
        }
    }
}
