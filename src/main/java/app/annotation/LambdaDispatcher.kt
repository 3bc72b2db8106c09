package app.annotation

import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.i0_2
import app.appupdate.AppUpdateAlertFragment
import appupdate.AppUpdateData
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
import credentials.ClearCredentialFailure
import credentials.GetCredentialFailure
import database.CallbackOpenHelper
import database.DatabaseHolder
import database.DatabaseOpenHelper
import app.notification.feed.NotificationFeedProvider
import filesystem.Buffering
import filesystem.FileSystems
import filesystem.ZipArchiveFileSystem
import app.navargs.FragmentProvider
import app.navargs.ViewModelOwnerProvider
import java.io.File
import java.io.IOException
import java.net.URI
import java.util.ArrayList
import java.util.Collections
import navigation.NavHelper
import app.notification.data.NotificationPagingSource
import owners.Provider
import app.tasks.flow.DispatcherHolder
import app.tasks.flow.EventChannel
import paging.EventSnapshot
import app.tasks.flow.ListSource
import app.tasks.flow.LoadAction
import paging.PageEventFactory
import app.tasks.flow.RefreshState
import app.tasks.flow.StateHolder
import pathutil.PathConversions
import resources.EntryFilter
import app.settings.lambdas.SettingsActivityStoreProvider
import app.fragment.base.FragmentStoreProvider
import ziparchive.ArchiveEntry
import ziparchive.EndOfCentralDirectory
import ziparchive.ResourcePaths
import ziparchive.ZipRecords

/**
 * Runs one of several fixed actions chosen by kind. The target must have the type that branch
 * casts to, or invoke throws ClassCastException. Every kind not listed, including anything above
 * 28, falls to the last branch.
 */
class LambdaDispatcher(val kind: Int, val target: Any?) : Function0<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> ViewModelProvider(target as IZAFeedbackDiagnosticsActivity).get(DiagnosticsViewModel::class.java)
        1 -> (target as IZAImageAnnotationActivity).finish()
        // Yields the last snapshot event only if it is a RefreshState whose action is REFRESH. An
        // empty event list, another event type or another action all give null.
        2 -> (((target as StateHolder).state.flow.value as EventSnapshot).events().lastOrNull() as? RefreshState)
            ?.let { if (it.action == LoadAction.REFRESH) it else null }
        3 -> PageEventFactory.create(com.bumptech.glide.d_2.r(ListSource(0, target as ArrayList<Any>)), 0, 0, DispatcherHolder.defaultState, null)
        4 -> {
            (target as EventChannel).signals.tryEmit(Unit)
            Unit
        }
        5, 6 -> (target as Provider).invoke() as i0_2
        7 -> (target as NotificationFeedProvider).invoke() as i0_2
        8 -> (target as SnoozeBottomSheetContainer).let { fragment ->
            fragment.getArguments() ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        9 -> (target as NotificationFeedPageViewModel).let { vm ->
            NotificationPagingSource(vm.repository).also { vm.feedLoader = it }
        }
        10 -> (target as DatabaseOpenHelper).let { cb ->
            val databaseName = cb.name
            // A null name is passed through unchanged. Only a named database is moved under the
            // no-backup directory, and only when useNoBackupDirectory is set.
            if (databaseName == null || !cb.useNoBackupDirectory) {
                CallbackOpenHelper(cb.context, databaseName, DatabaseHolder(), cb.callback, cb.allowDataLoss)
            } else {
                CallbackOpenHelper(cb.context, File(cb.context.getNoBackupFilesDir(), databaseName).getAbsolutePath(), DatabaseHolder(), cb.callback, cb.allowDataLoss)
            }.also { it.setWriteAheadLoggingEnabled(cb.writeAheadLoggingEnabled) }
        }
        11, 12 -> (target as FragmentProvider).invoke() as i0_2
        13 -> (target as ViewModelOwnerProvider).invoke() as i0_2
        14 -> target as AccountSettings
        15 -> (target as LambdaDispatcher).invoke() as i0_2
        16 -> (target as SettingsActivityStoreProvider).invoke() as i0_2
        17 -> {
            // Clearing fails at once with the unsupported-device error, and no credential call is
            // made.
            val exception = ClearCredentialFailure("androidx.credentials.TYPE_CLEAR_CREDENTIAL_UNSUPPORTED_EXCEPTION", "Your device doesn't support credential manager")
            (target as ContinuationCallback).onError(exception)
        }
        18 -> {
            val exception = GetCredentialFailure("androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION", "Your device doesn't support credential manager" as CharSequence)
            (target as ContinuationResultCallback).onError(exception)
        }
        19 -> (target as CommentsLazyProvider).invoke() as i0_2
        20 -> NavHelper.findNavController(target as PostPrivateCommentsListFragment).getBackStackEntry(2131362202)
        21 -> (target as RepliedComment).let { fragment ->
            fragment.getArguments() ?: throw IllegalStateException("Fragment $fragment has null arguments")
        }
        22 -> (target as CommentViewModel).let { vm ->
            CommentsPagingSource(
                vm.repository,
                vm.taskId,
                vm.projectId,
                vm.parentId,
            ).also { vm.commentState = it }
        }
        23 -> {
            val fileSystem = FileSystems.system
            val loader = target as ClassLoader
            // Only file: URLs become directory roots. Other protocols are dropped.
            val directories = Collections.list(loader.getResources("")).mapNotNull { url ->
                if (url.protocol == "file") fileSystem to PathConversions.toPath(File(url.toURI())) else null
            }
            val manifests = Collections.list(loader.getResources("META-INF/MANIFEST.MF")).mapNotNull { url ->
                val manifestUrl = url.toString()
                // Only manifests inside local jar files are handled. substring(4) drops "jar:" up
                // to the "!" separator, so "jar:file:/a/b.jar!/META-INF/MANIFEST.MF" yields
                // "file:/a/b.jar".
                if (!manifestUrl.startsWith("jar:file:")) return@mapNotNull null
                val zipRoot = manifestUrl.indexOf("!", startIndex = 6)
                if (zipRoot == -1) return@mapNotNull null
                val canonicalRoot = PathConversions.toPath(File(URI.create(manifestUrl.substring(4, zipRoot))))
                val zipFileSystem = fileSystem.openReadOnly(canonicalRoot).use { fileHandle ->
                    var position = fileHandle.size() - 22
                    if (position < 0L) throw IOException("not a zip: size=" + fileHandle.size())
                    // The archive comment is at most 65535 bytes, so the backward scan stops that
                    // far before the last possible start. For a 100000-byte file, the scan starts
                    // at 99978 and gives up below 34442.
                    val earliestEocdRecordOffset = maxOf(position - 65536L, 0L)
                    var found = false
                    var commentByteCount = 0
                    lateinit var record: EndOfCentralDirectory
                    // Scan backwards for the end of central directory record.
                    while (true) {
                        Buffering.buffer(fileHandle.source(position)).use { eocd ->
                            if (eocd.readIntLe() == 101010256) {
                                val diskNumber = eocd.readShortLe().toInt() and 65535
                                val diskWithCentralDir = eocd.readShortLe().toInt() and 65535
                                val entryCount = (eocd.readShortLe().toInt() and 65535).toLong()
                                val totalEntryCount = (eocd.readShortLe().toInt() and 65535).toLong()
                                // Archives spread over several disks are rejected.
                                if (entryCount != totalEntryCount || diskNumber != 0 || diskWithCentralDir != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                eocd.skip(4L)
                                // The masks read the fields as unsigned. The 32-bit offset is
                                // widened to Long without going negative.
                                val centralDirectoryOffset = eocd.readIntLe().toLong() and 4294967295L
                                commentByteCount = eocd.readShortLe().toInt() and 65535
                                record = EndOfCentralDirectory(entryCount, commentByteCount, centralDirectoryOffset)
                                // This reads over the comment bytes, and the text is not kept.
                                eocd.readUtf8(commentByteCount)
                                found = true
                            }
                        }
                        if (found) break
                        position--
                        if (position < earliestEocdRecordOffset) {
                            throw IOException("not a zip: end of central directory signature not found")
                        }
                    }
                    // A Zip64 locator may precede the record and point to the Zip64 record.
                    val locatorOffset = position - 20
                    if (locatorOffset > 0L) {
                        Buffering.buffer(fileHandle.source(locatorOffset)).use { locator ->
                            if (locator.readIntLe() == 117853008) {
                                val diskWithCentralDir = locator.readIntLe()
                                val zip64RecordOffset = locator.readLongLe()
                                if (locator.readIntLe() != 1 || diskWithCentralDir != 0) {
                                    throw IOException("unsupported zip: spanned")
                                }
                                Buffering.buffer(fileHandle.source(zip64RecordOffset)).use { zip64Eocd ->
                                    val signature = zip64Eocd.readIntLe()
                                    if (signature != 101075792) {
                                        throw IOException("bad zip: expected " + ZipRecords.hex(101075792) + " but was " + ZipRecords.hex(signature))
                                    }
                                    zip64Eocd.skip(12L)
                                    val diskNumber = zip64Eocd.readIntLe()
                                    val diskWithCentralDirStart = zip64Eocd.readIntLe()
                                    val entryCount = zip64Eocd.readLongLe()
                                    if (entryCount != zip64Eocd.readLongLe() || diskNumber != 0 || diskWithCentralDirStart != 0) {
                                        throw IOException("unsupported zip: spanned")
                                    }
                                    zip64Eocd.skip(8L)
                                    // Entry count and central directory offset come from the Zip64
                                    // record. The comment length is kept from the classic record.
                                    record = EndOfCentralDirectory(entryCount, commentByteCount, zip64Eocd.readLongLe())
                                }
                            }
                        }
                    }
                    val centralDirectoryOffset = record.centralDirectoryOffset
                    val entries = ArrayList<ArchiveEntry>()
                    Buffering.buffer(fileHandle.source(centralDirectoryOffset)).use { source ->
                        val entryCount = record.entryCount
                        for (index in 0L until entryCount) {
                            val entry = ZipRecords.readEntry(source)
                            // Every local header must lie before the central directory. If it does
                            // not, the whole archive is refused.
                            if (entry.offset >= centralDirectoryOffset) {
                                throw IOException("bad zip: local file header offset >= central directory offset")
                            }
                            // Entries the filter rejects are still read, so the stream stays on
                            // the next record. They are just left out of the index.
                            if (EntryFilter.accepts(entry.canonicalPath)) entries.add(entry)
                        }
                    }
                    ZipArchiveFileSystem(canonicalRoot, fileSystem, ZipRecords.buildIndex(entries))
                }
                // Each jar's tree is exposed from ResourcePaths.root of its own zip file system.
                zipFileSystem to ResourcePaths.root
            }
            // Directory roots come before jar roots, each list keeping the class loader's order.
            directories + manifests
        }
        24 -> (target as Fragment).getDefaultViewModelCreationExtras()
        25 -> androidx.lifecycle.U_2.h(target as i0_2)
        26 -> (target as androidx.room.H_2).createNewStatement()
        27, 28 -> (target as FragmentStoreProvider).invoke() as i0_2
        else -> (target as AppUpdateAlertFragment).requireArguments().getParcelable<Parcelable>("updateData")!! as AppUpdateData
    }
}
