/*
 * Reacts to results delivered to it as a one-argument function. For the two sync types it casts
 * the value to ApiResult and shows a success or error toast, staying silent on Loading. For any
 * other type it takes a Boolean sign-out outcome. On true it resets the task list view model's
 * filters and title and tells the data sync view model to handle sign-out. It then restores the
 * analytics view preferences, schedules a database reset and switches navigation to the sign-in
 * flow.
 */
package app.settings.lambdas

import android.widget.Toast
import androidx.core.content.edit
import com.zoho.mail.task.R
import com.zoho.mail.task.features.settings.view.SettingsFragment
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import android.support.v4.media.session.a_2 as Analytics
import app.network.client.ApiResult
import app.network.client.Loading
import app.network.client.Success
import app.network.client.ApiErrorResult
import navigation.NavHelper
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

// Handles contact sync (0), group sync (1) and sign-out (other) results.
class SettingsActionResultHandler(private val fragment : SettingsFragment , private val type : Int) : (Any?) -> Unit{
    override operator fun invoke(p0: Any?) {
        when(type){
            0 ->{
                // The cast throws ClassCastException for anything that is not an ApiResult.
                // SettingsOptionClickListener registers type 0 on contactResponse and type 1 on
                // groupResponse, so the value comes from those LiveData objects.
                val result = p0 as ApiResult<*>

                if (result is Success) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.contact_sync_toast_success),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (result is Loading) {
                } else if (result is ApiErrorResult) {
                    Toast.makeText(
                        fragment.context, fragment.getString(R.string.contact_sync_toast_error), Toast
                            .LENGTH_SHORT
                    ).show()
                }
            }
            1 ->{
                val result = p0 as ApiResult<*>
                if (result is Success) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.group_sync_toast_success),
                        Toast.LENGTH_SHORT
                    ).show()
                } else if (result is Loading) {
                } else if (result is ApiErrorResult) {
                    Toast.makeText(
                        fragment.context,
                        fragment.getString(R.string.group_sync_toast_error),
                        Toast.LENGTH_SHORT
                    ).show()
                }

            }
            else->{
                // Any other value type throws here, and so does null, because the cast is to a
                // non-null Boolean.
                val dialog = p0 as Boolean


                // The dialog is hidden before branching, so a failed sign-out also removes the
                // loading dialog that SignOutDialogClickListener shows. hide keeps the Dialog
                // object rather than dismissing it.
                fragment.dialog?.hide()
                if (dialog) {

                    (fragment.taskListViewModel.value as TaskListScreenViewModel).groupIdentifier.value =
                        ""
                    (fragment.taskListViewModel.value as TaskListScreenViewModel).setSearchFilter("")
                    (fragment.taskListViewModel.value as TaskListScreenViewModel).personalTaskId.value =
                        ""
                    // With no list chosen, the home list starts from the saved page again, for the next user.
                    (fragment.taskListViewModel.value as TaskListScreenViewModel).lhsChosen.value = ""
                    (fragment.taskListViewModel.value as TaskListScreenViewModel).setTitle(
                        fragment.context?.resources?.getString(
                            R.string.all_task
                        )!!
                    )
                    (fragment.taskListViewModel.value as TaskListScreenViewModel).isLoading = false

                    // All view model resets above run before the graph swap below, so they are in
                    // place before the sign-in screen opens.
                    fragment.dataSyncViewModel.handleSignOut()
                    Analytics.setViewMode("List view")
                    Analytics.setAgendaViewMode("Agenda view")
                    Analytics.setWeekStart("Sunday")
                    Analytics.preferenceStore?.edit { putString("INS_ID", "") }

                    // launch returns at once, so the navigation below does not wait for the reset
                    // to finish.
                    MainScope().launch {
                        AppDatabaseBuilder.reset(2)
                    }
                    // The controller gets the sign-in graph first, and the navigate call that
                    // follows resolves its destination within that new graph.
                    NavHelper.findNavController(fragment).setGraph(R.xml.nav_sign_in)
                    NavHelper.findNavController(fragment).navigate(R.id.to_signInFragment, null)


                } else {
                    // requireContext throws if the fragment is detached by the time the result
                    // arrives, unlike fragment.context used in the sync toasts above.
                    Toast.makeText(
                        fragment.requireContext(), fragment.getString(R.string.sign_out_unsuccessful),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        }
    }
}
