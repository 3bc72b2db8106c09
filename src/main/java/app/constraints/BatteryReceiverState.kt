package app.constraints

import androidx.work.Logger
import androidx.work.impl.constraints.trackers.BatteryChargingTracker
import androidx.work.impl.constraints.trackers.BatteryNotLowTracker
import androidx.work.impl.constraints.trackers.BroadcastReceiverConstraintTracker

// WorkManager's battery and storage constraint trackers as the merged receiver reads them: mode 0 charging, 1 battery not low, else storage not low
val CHARGING_MODE = Logger.tagWithPrefix("BatteryChrgTracker")
val OPTIMIZED_MODE = Logger.tagWithPrefix("BatteryNotLowTracker")

object Battery {
    val LOW_STORAGE_MODE = Logger.tagWithPrefix("StorageNotLowTracker")
}

class BatteryReceiverState(val tracker: BroadcastReceiverConstraintTracker<Boolean>) {
    val mode: Int
        get() = when (tracker) {
            is BatteryChargingTracker -> 0
            is BatteryNotLowTracker -> 1
            else -> 2
        }

    fun update(value: Boolean) {
        tracker.state = value
    }
}
