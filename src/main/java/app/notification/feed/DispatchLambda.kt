/*
 * Packs many unrelated zero-argument callbacks into one Function0 class. The integer kind picks a
 * branch, and target and argument are cast to whatever that branch expects, so a kind paired with
 * the wrong types fails with ClassCastException only when invoked, not when constructed. Most
 * branches resolve a ViewModelProvider factory for a fragment, either from a lazily resolved owner
 * with the fragment as fallback or from the activity and a navigation back stack entry. The other
 * branches unregister a network callback, queue work on an executor, forward a captured reference
 * to another lambda, or remove a listener entry under a lock.
 */
package app.notification.feed

import android.net.ConnectivityManager
import android.util.Log
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigation.NavBackStackEntry
import app.annotation.SwitchLambda
import app.annotation.TaskRunner
import app.credentials.CredentialsHandle
import app.credentials.CredentialsRequest
import app.credentials.SignOutRunnable
import app.reminder.ReminderAction
import app.reminder.ReminderItem
import app.tasks.flow.FlowHolder
import app.task.NetworkStateCallback
import app.util.NullChecks
import app.util.cancel.CancelScheduler
import app.util.cancel.DispatchRunnable
import app.util.listener.ListenerEntry
import app.util.listener.ListenerHolder
import com.zoho.mail.task.features.common.attachments.view.AddAttachmentsFragment
import com.zoho.mail.task.features.common.attachments.view.AttachmentViewerFragment
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import com.zoho.mail.task.features.search.view.AdvancedSearchResultFragment
import com.zoho.mail.task.features.settings.view.AccountSettings
import com.zoho.mail.task.features.settings.view.SettingsFragment
import com.zoho.mail.task.features.taskdetail.comments.view.AddCommentBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.AddReplyBottomSheet
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.PrivateReplyfragment
import com.zoho.mail.task.features.taskdetail.view.InvitesAssigneeBottomSheet
import com.zoho.mail.task.features.taskdetail.view.InvitesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.LikesBottomSheetFragment
import com.zoho.mail.task.features.taskdetail.view.TaskDetailMoreBottomSheet
import com.zoho.mail.task.features.taskdetail.view.TaskTimeline
import com.zoho.mail.task.features.todolist.view.MembersBottomSheet
import com.zoho.mail.task.features.todolist.view.SectionCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.ShowAllTasksScreen
import com.zoho.mail.task.features.todolist.view.StatusCreationBottomSheet
import com.zoho.mail.task.features.todolist.view.TaskListScreen
import java.util.concurrent.Executor
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref

/**
 * Zero-argument lambda shared by several call sites; [kind] selects the body,
 * [target] and [argument] are the captured values.
 */
public class DispatchLambda(
    val kind: Int,
    val target: Any,
    val argument: Any,
) : Lambda<Any>(0), Function0<Any> {
    /**
     * Each branch returns its own type, either a factory or Unit from the side-effect calls, so a
     * caller must cast the Any result to what its kind yields. For example, in kind 0, if the lazy
     * owner is a ViewModelStoreOwner that does not implement HasDefaultViewModelProviderFactory,
     * the as? cast yields null and the fragment's own factory is returned instead.
     */
    override operator fun invoke(): Any = when (kind) {
        // View model factory of the lazily resolved owner, falling back to the fragment's own factory.
        0 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as NotificationFeedPageFragment).defaultViewModelProviderFactory
        // Kinds 1 to 3 repeat kind 0's lookup, and only the fallback fragment class differs;
        // reading value resolves the lazy owner on the first invoke if it is not resolved yet.
        1 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as AdvancedSearchResultFragment).defaultViewModelProviderFactory
        2 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as AccountSettings).defaultViewModelProviderFactory
        3 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as SettingsFragment).defaultViewModelProviderFactory
        // Factory bound to the activity and the navigation graph's back stack entry.
        4 -> NullChecks.createFactory((target as AddCommentBottomSheet).requireActivity(), (argument as Lazy<NavBackStackEntry>).value)
        // Kinds 5 and 6 match kind 4; requireActivity throws IllegalStateException if the fragment
        // is not attached to an activity at invoke time.
        5 -> NullChecks.createFactory((target as AddReplyBottomSheet).requireActivity(), (argument as Lazy<NavBackStackEntry>).value)
        6 -> NullChecks.createFactory((target as CommentsListFragment).requireActivity(), (argument as Lazy<NavBackStackEntry>).value)
        // Kind 7 uses the same CommentsListFragment as kind 6 but the owner-first lookup instead
        // of the activity and back stack entry.
        7 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as CommentsListFragment).defaultViewModelProviderFactory
        8 -> NullChecks.createFactory((target as PostPrivateCommentsListFragment).requireActivity(), (argument as Lazy<NavBackStackEntry>).value)
        9 -> NullChecks.createFactory((target as PrivateReplyfragment).requireActivity(), (argument as Lazy<NavBackStackEntry>).value)
        // The connectivityManager field must hold a ConnectivityManager, and the platform throws
        // IllegalArgumentException when asked to unregister a callback that is not registered.
        10 -> ((target as FlowHolder).connectivityManager as ConnectivityManager).unregisterNetworkCallback(argument as NetworkStateCallback)
        // Kind 11 logs first and then queues SignOutRunnable with the credentials handle on the
        // executor passed as target.
        11 -> {
                    // The message is written before the runnable is queued, so it appears even if
                    // the executor never runs it.
                    Log.i("PlayServicesImpl", "During clear credential, signed out successfully!")
                    (target as Executor).execute(SignOutRunnable(12, (argument as CredentialsHandle)))
                }
        // element is read at invoke time rather than at construction, so a value stored in the ref
        // after this lambda was built is the one passed on.
        12 -> {
                    (target as SwitchLambda).invoke((argument as Ref.ObjectRef<Any?>).element)
                    // Returning Unit keeps this branch's result the same as the other side-effect
                    // branches, whatever SwitchLambda.invoke returns.
                    Unit
                }
        // Kinds 13 to 17 use the same owner-first lookup, each with its own fallback fragment.
        13 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as InvitesAssigneeBottomSheet).defaultViewModelProviderFactory
        14 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as InvitesBottomSheetFragment).defaultViewModelProviderFactory
        15 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as LikesBottomSheetFragment).defaultViewModelProviderFactory
        16 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as TaskDetailMoreBottomSheet).defaultViewModelProviderFactory
        17 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as TaskTimeline).defaultViewModelProviderFactory
        // Kinds 18 to 21 only hand a runnable to the scheduler's executor and return at once; the
        // work runs whenever that executor runs it.
        18 -> (target as CancelScheduler).executor().execute(TaskRunner(13, (target as CancelScheduler), (argument as CredentialsRequest)))
        19 -> (target as CancelScheduler).executor().execute(TaskRunner(14, (target as CancelScheduler), (argument as Ref.ObjectRef<Any?>)))
        // Kind 20 differs from its neighbours: it builds a DispatchRunnable, with the item before
        // the constant, rather than a TaskRunner.
        20 -> (target as CancelScheduler).executor().execute(DispatchRunnable((target as CancelScheduler), (argument as ReminderItem), 1))
        21 -> (target as CancelScheduler).executor().execute(TaskRunner(15, (target as CancelScheduler), (argument as ReminderAction)))
        // Kind 22 removes one listener entry from the holder's tracker.
        22 -> {
                    val tracker = (target as ListenerHolder).tracker
                    val item = argument as ListenerEntry
                    // Holding tracker.lock makes the removal and the emptiness check one step,
                    // provided other code that changes listeners holds the same lock.
                    synchronized(tracker.lock) {
                        // Stop tracking once the last listener is gone.
                        if (tracker.listeners.remove(item) && tracker.listeners.isEmpty()) {
                            // remove returns false for an entry that is not present, so removing
                            // the same entry twice does not call stopTracking a second time.
                            tracker.stopTracking()
                        }
                    }
                    // Unit is returned explicitly because the block's last statement is the
                    // synchronized call.
                    Unit
                }
        // Kinds 23 to 28 repeat kind 0's lookup with their own fallback fragments.
        23 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as AddAttachmentsFragment).defaultViewModelProviderFactory
        24 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as AttachmentViewerFragment).defaultViewModelProviderFactory
        25 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as MembersBottomSheet).defaultViewModelProviderFactory
        26 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as SectionCreationBottomSheet).defaultViewModelProviderFactory
        27 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as ShowAllTasksScreen).defaultViewModelProviderFactory
        // The else branch catches every other kind, negative ones included, and casts target to
        // TaskListScreen, so an unexpected kind fails unless target really is one.
        28 -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as StatusCreationBottomSheet).defaultViewModelProviderFactory
        else -> ((argument as Lazy<ViewModelStoreOwner>).value as? HasDefaultViewModelProviderFactory)?.defaultViewModelProviderFactory
                    ?: (target as TaskListScreen).defaultViewModelProviderFactory
    }
}
