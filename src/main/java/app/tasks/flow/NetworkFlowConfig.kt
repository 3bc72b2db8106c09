package app.tasks.flow

import android.net.ConnectivityManager

// What NetworkStatusFlow watches: the connectivity service, the log tag, and the downstream bandwidth (kbps) at or
// below which the network counts as poor.
class NetworkFlowConfig(val connectivityManager: ConnectivityManager, val tag: String, val threshold: Int)
