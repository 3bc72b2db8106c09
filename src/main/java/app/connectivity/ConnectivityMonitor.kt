package app.connectivity

import android.content.Context
import android.net.ConnectivityManager
import com.bumptech.glide.RequestManager
import com.bumptech.glide.manager.RequestTracker

// Glide's default connectivity monitor (package-private in Glide): the last seen connection state and the requests to restart on reconnect
class ConnectivityMonitor(val managerTarget: ManagerTarget, context: Context) {
    var isConnected = isNetworkConnected(context)

    class ManagerTarget(val requestManager: RequestManager, val requestTracker: RequestTracker)

    companion object {
        fun isNetworkConnected(context: Context): Boolean {
            val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = try {
                connectivityManager.activeNetworkInfo
            } catch (e: RuntimeException) {
                return true
            }
            return networkInfo != null && networkInfo.isConnected
        }
    }
}
