/*
 * Receives broadcasts and dispatches on the constructor type, casting event to the class that type
 * expects, so a mismatched pair throws ClassCastException on the first broadcast. Type 5 starts
 * sync scheduling, and type 1 rebuilds an install state from the extras and passes it to every
 * registered update handler. Type 4 feeds battery, charging or storage actions into
 * BatteryReceiverState.update, and types 0, 2 and 3 refresh a feed or a comment list on one
 * action. Every other type tracks connectivity and restarts tracked requests when the network
 * comes back.
 */
package app.notification.feed

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.util.Log
import androidx.work.Logger
import app.appupdate.UpdateStatusHandler
import app.connectivity.ConnectivityMonitor
import app.constraints.Battery
import app.constraints.BatteryReceiverState
import app.constraints.CHARGING_MODE
import app.constraints.OPTIMIZED_MODE
import app.registry.ListenerRegistry
import app.registry.log
import app.sync.SyncScheduler
import com.google.android.play.core.install.InstallState.zza as InstallStateImpl
import com.zoho.mail.task.features.notificationcenter.view.NotificationFeedPageFragment
import com.zoho.mail.task.features.taskdetail.comments.view.CommentsListFragment
import com.zoho.mail.task.features.taskdetail.comments.view.PostPrivateCommentsListFragment

// The type selects which receiver logic runs against the given event object
class NotificationReceiver(val type: Int,val event:Any) : BroadcastReceiver(){
    override fun onReceive(context: Context, intent: Intent) {
        when(type){
            5->{
                // Any intent starts the scheduler; the action is not checked.
                val receiver = event as SyncScheduler
                receiver.start()
            }
            1->{
                val receiver = event as ListenerRegistry
                // Broadcasts for another package are logged and dropped; a missing package extra
                // reads as null, which also fails the match.
                if (context.packageName != intent.getStringExtra("package.name")) {
                    receiver.logger.log(
                        "ListenerRegistryBroadcastReceiver received broadcast for third party app: %s",
                        intent.getStringExtra("package.name"))
                    return
                }
                receiver.logger.log("List of extras in received intent:")
                // extras is non-null here because the package extra matched above.
                val iterator = intent.extras!!.keySet().iterator()
                while(iterator.hasNext()) {
                    val key = iterator.next()
                    receiver.logger.log("Key: %s; value: %s", key, intent.extras!![key])
                }
                receiver.logger.log("List of extras in received intent needed by fromUpdateIntent:")
                receiver.logger.log("Key: %s; value: %s", "install.status", intent.getIntExtra("install.status", 0))
                receiver.logger.log("Key: %s; value: %s", "error.code", intent.getIntExtra("error.code", 0))
                // Missing status, byte and error extras read as 0.
                val installStatus = intent.getIntExtra("install.status", 0)
                val bytesDownloaded = intent.getLongExtra("bytes.downloaded", 0L)
                val totalBytesToDownload = intent.getLongExtra("total.bytes.to.download", 0L)
                val errorCode = intent.getIntExtra("error.code", 0)
                // This cannot be null at this point, since the check above only passes when this
                // extra equals the app's package name.
                val packageName = intent.getStringExtra("package.name")
                val installState = InstallStateImpl(installStatus, bytesDownloaded, totalBytesToDownload, errorCode, packageName!!)
                receiver.logger.log("ListenerRegistryBroadcastReceiver.onReceive: %s", installState)
                synchronized(receiver) {
                    // Listeners are copied into a HashSet under the registry lock, so a handler
                    // that registers or unregisters while being called does not disturb the
                    // iteration; the call order is unspecified, and each entry must be an
                    // UpdateStatusHandler.
                    val listenerIterator = HashSet(receiver.listeners).iterator()
                    while(listenerIterator.hasNext()) {
                        val listener = listenerIterator.next() as UpdateStatusHandler
                        listener.handleInstallState(installState)
                    }

                }
            }
            4->{
                val receiver = event as BatteryReceiverState
                // Mode 0 follows charging, mode 1 follows battery okay or low, and any other mode
                // follows storage; a null action returns early, and unrelated actions leave the
                // state unchanged.
                when (receiver.mode) {
                    0 -> {
                        val action = intent.action ?: return
                        Logger.get().debug(CHARGING_MODE, "Received $action")
                        when (action) {
                            // Either charging action reports true; either discharging action
                            // reports false.
                            Intent.ACTION_POWER_CONNECTED, BatteryManager.ACTION_CHARGING -> {
                                receiver.update(true)
                            }
                            BatteryManager.ACTION_DISCHARGING, Intent.ACTION_POWER_DISCONNECTED -> {
                                receiver.update(false)
                            }
                        }
                    }
                    1 ->{
                        intent.action ?: return
                        Logger.get().debug(OPTIMIZED_MODE, "Received ${intent.action}")
                        when (intent.action) {
                            Intent.ACTION_BATTERY_OKAY -> {
                                receiver.update(true)
                            }
                            Intent.ACTION_BATTERY_LOW -> {
                                receiver.update(false)
                            }
                        }
                    }
                    else -> {
                        intent.action ?: return
                        Logger.get().debug(Battery.LOW_STORAGE_MODE, "Received ${intent.action}")
                        when (intent.action) {
                            Intent.ACTION_DEVICE_STORAGE_OK -> {
                                receiver.update(true)
                            }
                            Intent.ACTION_DEVICE_STORAGE_LOW -> {
                                receiver.update(false)
                            }
                        }
                    }
                }
            }
            0->{
                val receiver = event as NotificationFeedPageFragment
                // Only this action triggers a refresh; pendingFlag is set before refreshFeed is
                // called.
                if (intent.action == "com.zoho.mail.task.TodoMessagingServices"){
                    receiver.pendingFlag = true
                    receiver.viewModel.refreshFeed()
                }
            }

            2->{
                val receiver = event as CommentsListFragment
                // This is the same action as type 0; here the comments list refreshes through its
                // view model.
                if (intent.action == "com.zoho.mail.task.TodoMessagingServices"){
                    receiver.viewModel.refreshComments()
                }
            }

            3->{
                val receiver = event as PostPrivateCommentsListFragment
                if (intent.action == "com.zoho.mail.task.TodoMessagingServices"){
                    receiver.viewModel.loadComments()
                }
            }

            else->{
                val receiver = event as ConnectivityMonitor
                // The old value is kept so that only a change is logged and acted on; repeated
                // broadcasts with the same state do nothing.
                val wasConnected = receiver.isConnected
                receiver.isConnected = ConnectivityMonitor.isNetworkConnected(context)
                if (wasConnected != receiver.isConnected) {
                    if (Log.isLoggable("ConnectivityMonitor", Log.DEBUG)) {
                        Log.d("ConnectivityMonitor", "connectivity changed, isConnected: " + receiver.isConnected)
                    }
                    val requestManager = receiver.managerTarget
                    // Only a change to connected restarts requests, done under the manager's lock;
                    // losing the network just records the new state.
                    if (receiver.isConnected) {
                        val manager = requestManager.requestManager
                        synchronized(manager) { requestManager.requestTracker.restartRequests() }
                    }
                }
            }
        }
    }
}
