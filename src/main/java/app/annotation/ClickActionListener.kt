/*
 * Routes clicks from many different screens through one listener class. Each instance stores an
 * integer kind and a target object. onClick switches on the kind, casts the target to the type
 * that branch expects and runs that screen's click behaviour. The kind and the target type must be
 * paired correctly when the listener is built: every branch casts without checking, so a mismatch
 * throws ClassCastException at click time. Branches finish activities, pop or navigate the
 * navigation graph, launch view-model work in viewModelScope, change field state or post fragment
 * results. Any kind with no branch, including negative values and anything above 28, falls to the
 * last branch, which treats the target as an OrgContactsAdapter.
 */
package app.annotation

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.text.method.PasswordTransformationMethod
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import analytics.EventTracker
import app.creation.ui.OrgContactsAdapter
import app.focus.ClearableEditField
import app.focus.ListItemView
import app.focus.PasswordToggleField
import app.taskdetail.ui.ActionInvitesAssigneeArgs
import util.ViewUtils
import com.google.android.material.button.MaterialButton
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.textfield.TextInputEditText
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.zennonix.ui.ZennonixAnalyticsSettingsActivity
import com.zoho.mail.task.MainViewModel
import com.zoho.mail.task.features.common.view.ReminderBottomSheetFragment
import com.zoho.mail.task.features.creation.view.CreationOptionsBottomSheet
import com.zoho.mail.task.features.datasync.view.DataSyncScreen
import com.zoho.mail.task.features.datasync.view.MigrationScreen
import com.zoho.mail.task.features.login.view.LoginFragment
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import com.zoho.mail.task.features.settings.view.AboutFragment
import com.zoho.mail.task.features.settings.view.AccountSettings
import com.zoho.mail.task.features.settings.viewModel.SettingsViewModel
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment
import com.zoho.mail.task.features.taskdetail.view.DetailMoreCategory
import com.zoho.mail.task.features.taskdetail.view.DetailMoreGroups
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.MultipleAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline
import com.zoho.mail.task.features.todolist.view.ManageSectionBottomSheet
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.TagTasksListScreen
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import com.zoho.mail.task.features.todolist.viewmodel.ShowAllListScreenViewModel
import com.zoho.mail.task.features.todolist.viewmodel.TaskListScreenViewModel
import com.zoho.mail.task.features.widgets.WidgetConfigurationActivity
import kotlinx.coroutines.launch
import com.zoho.mail.task.core.database.orgcontacts.model.OrgContacts
import com.zoho.mail.task.features.taskdetail.data.InvitesModel
import tasklist.fetchCategoryGroups
import com.zoho.mail.task.features.todolist.data.ManageSectionModel
import tasklist.fetchStatusGroups

class ClickActionListener(@JvmField val kind: Int, @JvmField val target: Any) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                val activity = target as IZAFeedbackDiagnosticsActivity
                activity.finish()
            }
            1 -> {
                val activity = target as IZAImageAnnotationActivity
                activity.finish()
            }
            2 -> {
                // The login button is disabled before authorization starts, so repeated taps do
                // not launch several authorizeUser coroutines; nothing in this branch enables it
                // again.
                val self = target as LoginFragment
                (self.binding!!.loginButton as MaterialButton).isEnabled = false
                self.setContainerVisible(true)
                // Authorization starts only while the fragment has an activity; when getActivity()
                // returns null the button stays disabled and nothing is launched.
                self.getActivity()?.let {
                    val vm = self.loginViewModel
                    vm.viewModelScope.launch { vm.authorizeUser(it) }
                }
            }
            3 -> {
                val activity = target as ZennonixAnalyticsSettingsActivity
                activity.finish()
            }
            4 -> {
                val self = target as NotificationFeedPageFragment
                self.viewModel.retry()
            }
            5 -> {
                val self = target as ClearableEditField
                // Nothing happens when the inner editText is null; otherwise the text is cleared
                // first, so updateClearButton sees the empty field.
                self.editText?.let { field ->
                    field.text?.clear()
                    self.updateClearButton()
                }
            }
            6 -> {
                val self = target as ListItemView
                self.refresh()
            }
            7 -> {
                val self = target as PasswordToggleField
                // The cursor end is saved before the transformation method is swapped, so the
                // cursor can be put back afterwards.
                self.textView?.let { field ->
                    val sel = field.selectionEnd
                    // A PasswordTransformationMethod means the text is masked, so removing it
                    // shows plain text; any other state, including null, switches back to masking.
                    if (self.textView?.transformationMethod is PasswordTransformationMethod) {
                        field.transformationMethod = null
                    } else {
                        field.transformationMethod = PasswordTransformationMethod.getInstance()
                    }
                    // selectionEnd is -1 when the field has no selection, and restoring is skipped
                    // in that case.
                    if (sel >= 0) field.setSelection(sel)
                    self.updateToggleIcon()
                }
            }
            8 -> {
                // The store page URI is handed to whichever app handles ACTION_VIEW.
                val self = target as AboutFragment
                self.startActivity(
                    Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "https://play.google.com/" +
                                    "store/apps/dev?id=DEVELOPER_ID"
                        )
                    )
                )
            }
            9 -> {
                val self = target as AccountSettings
                a_2.a("Account_Deletion-Settings", HashMap<String, String>())
                val vm: SettingsViewModel = self.viewModel
                // A null or non-AppCompatActivity host makes this cast throw. deleteAccount runs
                // in the view model's scope, so it is not tied to this click handler.
                val ctx = self.getActivity() as AppCompatActivity
                vm.viewModelScope.launch { vm.deleteAccount(ctx) }
            }
            10 -> {
                val self = target as PostPrivateCommentsListFragment
                // A one-entry map is copied into a Bundle; the containsKey check always passes
                // because the key was just put. Any exception from finding the controller or
                // navigating is swallowed, and the user stays on this screen.
                try {
                    val args: MutableMap<String, String?> = HashMap()
                    args["fromState"] = "from_state_add_private_comment"
                    val nc = NavHostFragment.findNavController(self)
                    // This integer is passed as the id argument of navigate below.
                    val size = 2131361930
                    val b = Bundle()
                    if (args.containsKey("fromState")) {
                        b.putString("fromState", args["fromState"] as String)
                    }
                    nc.navigate(size, b)
                } catch (e: Exception) {
                    // navigation failures are ignored
                }
            }
            // Reflection reaches a private MaterialDatePicker method by its exact name string, so
            // target must be the picker instance. If the library renames that method,
            // getDeclaredMethod throws NoSuchMethodException.
            11 -> {
                // The date picker's header toggle: the library's own handler flips the input mode.
                MaterialDatePicker::class.java.getDeclaredMethod("lambda\$initHeaderToggle\$0", View::class.java)
                    .apply { isAccessible = true }.invoke(target, view)
            }
            // Both continue buttons delegate directly; MigrationScreen also receives the clicked
            // view.
            12 -> (target as DataSyncScreen).handleContinue()
            13 -> (target as MigrationScreen).onContinueClicked(view)
            // Kinds 14, 15, 17 and 18 all act as back buttons by popping the fragment's navigation
            // back stack.
            14 -> {
                val self = target as DetailMoreCategory
                NavHostFragment.findNavController(self).popBackStack()
            }
            15 -> {
                val self = target as DetailMoreGroups
                NavHostFragment.findNavController(self).popBackStack()
            }
            16 -> {
                val self = target as InvitesBottomSheetFragment
                val dp: MutableMap<String, String?> = HashMap()
                dp["Add_Invites"] = "invites added"
                a_2.a("Task_Detail-Task", dp)
                // The args carry the group id, the owner id and an array copy of the current
                // invites; the list must hold only InvitesModel elements for toTypedArray to
                // succeed.
                val args = ActionInvitesAssigneeArgs(self.args.getGroupId(), (self.invites as List<InvitesModel>).toTypedArray(), self.args.getOwnerId())
                NavHostFragment.findNavController(self).navigate(args)
            }
            17 -> {
                val self = target as MultipleAssigneeBottomSheet
                NavHostFragment.findNavController(self).popBackStack()
            }
            18 -> {
                val self = target as TaskTimeline
                NavHostFragment.findNavController(self).popBackStack()
            }
            19 -> {
                val self = target as ManageSectionBottomSheet
                val vm: TaskListScreenViewModel =
                    self.creationViewModel
                // updateSections receives a new ArrayList built from sections, not the sheet's own
                // list object, and the sheet is dismissed only after the update call returns.
                vm.updateSections(ArrayList(self.sections) as ArrayList<ManageSectionModel>)
                self.dismiss()
            }
            20 -> {
                val self = target as MembersBottomSheet
                try {
                    val it = self.contacts
                    // A null or empty contacts list makes the click do nothing.
                    if (it != null && !it.isEmpty()) {
                        // members is rebuilt from contacts, then the same list is published to
                        // taskListState and placed in the navigation bundle.
                        self.members = MembersBottomSheet.toOrgContacts(self.contacts)
                        val itm: MainViewModel = self.mainViewModel
                        itm.taskListState.value = self.members as ArrayList<Any>
                        EventTracker.registerEvent("Add_Members-Group_Members", null)
                        val args = Bundle()
                        args.putParcelableArrayList("CONTACT_LIST", self.members as ArrayList<OrgContacts>?)
                        args.putParcelable("GROUP_OWNER", self.contact)
                        val nextBundle: Bundle? = Bundle()
                        NavHostFragment.findNavController(self).navigate(2131361917, args)
                    }
                } catch (e: java.lang.Exception) {
                    // Failures are only printed, so the sheet stays where it is.
                    e.printStackTrace()
                }
            }
            21 -> {
                val self = target as SectionCreationBottomSheet
                val params: MutableMap<String, String?> = HashMap()
                params["Section_Of"] = "category"
                a_2.a("Category_Creation-Creation", params)
                // Blank or whitespace-only input shows one toast, and input over 25 characters
                // shows another. The length is measured on the untrimmed text, so "Work" followed
                // by 22 spaces (26 characters) is rejected even though it trims to 4.
                val cat = (self.binding!!.removeDao as TextInputEditText).getText()
                val trim = cat?.trim()
                if (trim == null || trim.isEmpty())
                    Toast.makeText(self.getContext(), 2132017571, Toast.LENGTH_SHORT).show()
                else {
                    val t = cat!!.length <= 25
                    if (t) {
                        val vm: TaskListScreenViewModel =
                            self.taskListViewModel
                        // viewModelScope dispatches on Main.immediate, so when called from this
                        // click the block starts at once and reads strokeColor before the reset
                        // below; the untrimmed text is sent.
                        vm.viewModelScope.launch { vm.fetchCategoryGroups(self.args.groupId, cat.toString(), self.strokeColor, this) }
                        try {
                            // The field outline is reset to a fixed grey with a 2-pixel stroke. A
                            // background that is not a GradientDrawable throws ClassCastException,
                            // which the catch absorbs.
                            self.strokeColor = "#CDC8C8"
                            val bg = (self.binding!!.removeDao as TextInputEditText).getBackground() as GradientDrawable
                            bg.setStroke(2, Color.parseColor(self.strokeColor))
                        } catch (e: Exception) {
                            // resetting the stroke colour is best effort
                        }
                    } else {
                        Toast.makeText(self.getContext(), 2132017970, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            22 -> {
                val self = target as ShowAllTasksScreen
                val vm: ShowAllListScreenViewModel = self.getShowAllListViewModel()
                // invalidate runs inside the view model's scope; a null stateHolder makes the
                // click a no-op.
                vm.viewModelScope.launch { vm.stateHolder?.invalidate() }
            }
            23 -> {
                val self = target as StatusCreationBottomSheet
                val params: MutableMap<String, String?> = HashMap()
                params["Section_Of"] = "status"
                a_2.a("Category_Creation-Creation", params)
                val cat = (self.binding!!.removeDao as TextInputEditText).text
                val trim = cat?.trim()
                if (trim == null || trim.isEmpty())
                    Toast.makeText(self.getContext(), 2132017571, Toast.LENGTH_SHORT).show()
                else {
                    val t = cat!!.length <= 25
                    if (t) {
                        // Names are compared case-insensitively with every existing status. Typing
                        // "done" when "Done" exists calls submitStatusName, shows a toast, pops
                        // back and returns without creating a status.
                        var isDuplicate = false
                        for (status in self.colors) {
                            if (status.statusName.equals(cat.toString(), true)) {
                                self.submitStatusName()
                                Toast.makeText(self.getContext(), 2132017751, Toast.LENGTH_SHORT).show()
                                NavHostFragment.findNavController(self).popBackStack()
                                isDuplicate = true
                                break
                            }
                        }
                        if (isDuplicate) return
                        val vm: TaskListScreenViewModel =
                            self.taskListViewModel
                        vm.viewModelScope.launch { vm.fetchStatusGroups(self.colorPickerViewModel.groupId, cat.toString(), self.selectedColor) }
                    } else {
                        // Over-length status names reveal doneText instead of showing a toast.
                        ViewUtils.show(self.binding!!.doneText as TextView)
                    }
                }
            }
            24 -> {
                val self = target as TagTasksListScreen
                self.tagTasksViewModel.refreshTasks()
            }
            25 -> {
                val self = target as TaskListScreen
                // With no chosen grouping (null or empty), the list falls back to "Agenda view",
                // which is set on groupIdentifier before onViewChosen. Otherwise the saved
                // grouping is applied again through changeGroupBy.
                val groupBy: String? = self.taskListViewModel.todoRepository.filter.choosenGroupBy
                if (groupBy == null || groupBy.isEmpty()) {
                    val vm: TaskListScreenViewModel = self.taskListViewModel
                    vm.groupIdentifier.value = "Agenda view"
                    vm.onViewChosen("Agenda view")
                } else {
                    self.taskListViewModel.changeGroupBy(groupBy)
                }
                (self.binding!!.footerBinding as SwipeRefreshLayout).setRefreshing(false)
                // The refresh indicator is stopped in both branches before the list is shown
                // again.
                self.showTaskList()
            }
            26 -> {
                val self = target as WidgetConfigurationActivity
                self.finish()
            }
            27 -> {
                val self = target as ReminderBottomSheetFragment
                // The clear flag is delivered twice: once into the previous back-stack entry's
                // savedStateHandle, skipped when there is no such entry, and once as a fragment
                // result under the same key. Listeners using either mechanism see it before the
                // dialog closes.
                val entry = NavHostFragment.findNavController(self).previousBackStackEntry
                entry?.savedStateHandle?.set("REMINDER_CLEAR", true)
                self.setFragmentResult("REMINDER_CLEAR", ViewUtils.toBundle(Pair("REMINDER_CLEAR", true)))
                self.getDialog()?.dismiss()
            }
            28 -> {
                val self = target as CreationOptionsBottomSheet
                // Selected values are joined with commas, so [a, b] becomes "a,b"; an empty
                // selection sends null rather than an empty string.
                val set = if (self.selectedValues.isEmpty()) null else self.selectedValues.joinToString(",")
                val pair = Pair("selected_values", set)
                val field = self.viewModel.getOptions()
                // FLD_name is null when getOptions returns null.
                val fld: String? = field?.fldName
                val fldPair = Pair("FLD_name", fld)
                // Both pairs go into one bundle under the result key CreationOptionsBottomSheet,
                // posted before the sheet is dismissed.
                self.setFragmentResult("CreationOptionsBottomSheet", ViewUtils.toBundle(pair, fldPair))
                self.dismiss()
            }
            else -> (target as OrgContactsAdapter).callback!!.onAssigneeClick()
        }
    }
}
