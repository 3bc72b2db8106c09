/*
 * Works as one zero-argument function whose behaviour is chosen by kind, with target holding the
 * object that branch casts and uses. The branches fetch view models, view-model stores and
 * creation extras, build paging sources and store them on their view model, read fragment
 * arguments, report unsupported credential operations to callbacks, create SQLite helpers and list
 * classpath roots as okio file systems. A target of the wrong type fails with ClassCastException
 * when invoked, and any kind outside 0 to 28 falls to the update-info branch.
 */
package app.annotation

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner as i0_2
import app.appupdate.AppUpdateAlertFragment
import app.appupdate.UpdateInfo
import app.credentials.ContinuationCallback
import app.credentials.ContinuationResultCallback
import com.zoho.zennonix.feedback.ui.IZAFeedbackDiagnosticsActivity
import com.zoho.zennonix.feedback.ui.IZAImageAnnotationActivity
import com.zoho.mail.task.features.notificationcenter.view.SnoozeBottomSheetContainer
import com.zoho.mail.task.features.notificationcenter.viewmodel.NotificationFeedPageViewModel
import com.zoho.mail.task.features.settings.view.AccountSettings
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.RepliedComment
import com.zoho.mail.task.features.taskdetail.comments.viewmodel.CommentViewModel
import app.tasks.comments.CommentsPagingSource
import app.comments.nav.CommentsLazyProvider
import androidx.credentials.exceptions.ClearCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import app.notification.feed.NotificationFeedProvider
import okio.FileSystem
import okio.openZip
import app.navargs.FragmentProvider
import app.navargs.ViewModelOwnerProvider
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import navigation.NavHelper
import app.notification.data.NotificationPagingSource
import app.tasks.flow.EventChannel
import paging.EventSnapshot
import app.tasks.flow.LoadAction
import app.tasks.flow.RefreshState
import app.tasks.flow.StateHolder
import okio.Path.Companion.toOkioPath
import okio.Path.Companion.toPath
import app.settings.lambdas.SettingsActivityStoreProvider
import app.fragment.base.FragmentStoreProvider
import screen.DiagnosticsList

class LambdaDispatcher(val kind: Int, val target: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> ViewModelProvider(target as IZAFeedbackDiagnosticsActivity).get(DiagnosticsList::class.java)
        1 -> (target as IZAImageAnnotationActivity).finish()
        // Returns the last event of the current snapshot only when it is a RefreshState with a
        // REFRESH action. Otherwise it returns null, and that includes an empty event list.
        2 -> (((target as StateHolder).state.flow.value as EventSnapshot).events().lastOrNull() as? RefreshState)
            ?.let { if (it.action == LoadAction.REFRESH) it else null }
        3 -> androidx.paging.PagingData.from(target as ArrayList<Any>)
        4 -> {
            (target as EventChannel).signals.tryEmit(Unit)
            Unit
        }
        // Kinds 5 and 6 share one body. target is any function, and its result must be a
        // ViewModelStoreOwner.
        5, 6 -> (target as () -> Any?).invoke() as i0_2
        7 -> (target as NotificationFeedProvider).invoke() as i0_2
        // Missing fragment arguments throw here instead of giving a null result.
        8 -> (target as SnoozeBottomSheetContainer).let { fragment ->
            fragment.getArguments() ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        // Builds a new paging source over the view model's repository and stores it in feedLoader
        // before returning it.
        9 -> (target as NotificationFeedPageViewModel).let { vm ->
            NotificationPagingSource(vm.repository).also { vm.feedLoader = it }
        }
        10 -> FrameworkSQLiteOpenHelperFactory().create(target as SupportSQLiteOpenHelper.Configuration)
        11, 12 -> (target as FragmentProvider).invoke() as i0_2
        13 -> (target as ViewModelOwnerProvider).invoke() as i0_2
        14 -> target as AccountSettings
        // Delegates to another dispatcher and casts its result to ViewModelStoreOwner.
        15 -> (target as LambdaDispatcher).invoke() as i0_2
        16 -> (target as SettingsActivityStoreProvider).invoke() as i0_2
        // Both credential branches build an unsupported exception and pass it to the callback, and
        // the branch yields whatever onError returns.
        17 -> {
            val exception = ClearCredentialUnsupportedException("Your device doesn't support credential manager")
            (target as ContinuationCallback).onError(exception)
        }
        18 -> {
            val exception = GetCredentialUnsupportedException("Your device doesn't support credential manager" as CharSequence)
            (target as ContinuationResultCallback).onError(exception)
        }
        19 -> (target as CommentsLazyProvider).invoke() as i0_2
        // Looks up the back stack entry for a fixed destination id in the nav controller that
        // NavHelper finds for the fragment.
        20 -> NavHelper.findNavController(target as PostPrivateCommentsListFragment).getBackStackEntry(2131362202)
        21 -> (target as RepliedComment).let { fragment ->
            fragment.getArguments() ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        // Builds the paging source from the view model's ids and stores it in commentState before
        // returning it.
        22 -> (target as CommentViewModel).let { vm ->
            CommentsPagingSource(
                vm.repository,
                vm.taskId,
                vm.projectId,
                vm.parentId,
            ).also { vm.commentState = it }
        }
        23 -> {
            val fileSystem = FileSystem.SYSTEM
            val loader = target as ClassLoader
            // Directory roots on the classpath: only file: URLs are kept, and each is paired with
            // the system file system and its path.
            val directories = Collections.list(loader.getResources("")).mapNotNull { url ->
                if (url.protocol == "file") fileSystem to File(url.toURI()).toOkioPath() else null
            }
            // Jar roots are found through their manifests. For
            // jar:file:/x/lib.jar!/META-INF/MANIFEST.MF, the search for ! starts after the prefix
            // and substring(4, zipRoot) gives file:/x/lib.jar. Any URL that is not in this form is
            // skipped.
            val manifests = Collections.list(loader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val manifestUrl = url.toString()
                if (!manifestUrl.startsWith("jar:file:")) return@mapNotNull null
                val zipRoot = manifestUrl.indexOf("!", startIndex = 6)
                if (zipRoot == -1) return@mapNotNull null
                val canonicalRoot = File(URI.create(manifestUrl.substring(4, zipRoot))).toOkioPath()
                val zipFileSystem = fileSystem.openZip(canonicalRoot)
                // Each jar's tree is exposed from the root of its own zip file system.
                zipFileSystem to "/".toPath()
            }
            // The result is a list of file system and root path pairs, directory roots first and
            // then jars.
            directories + manifests
        }
        24 -> (target as Fragment).defaultViewModelCreationExtras
        25 -> (target as i0_2).viewModelStore
        26 -> (target as androidx.room.SharedSQLiteStatement).acquire()
        // Kinds 27 and 28 both go through a FragmentStoreProvider. Every other kind reads the
        // updateData Parcelable from AppUpdateAlertFragment and throws if the arguments or that
        // entry are missing.
        27, 28 -> (target as FragmentStoreProvider).invoke() as i0_2
        else -> (target as AppUpdateAlertFragment).requireArguments().getParcelable<Parcelable>("updateData")!! as UpdateInfo
    }
}
