package app.zennonix.util

import analytics.startup.TrackingMode
import android.content.DialogInterface
import app.zennonix.core.ServiceLocator

// A button of the analytics consent dialog: 0 shares usage and crashes with the user id, 1 without it, 2 nothing.
class ConsentClickListener(private val choice: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        val mode = when (choice) {
            0 -> TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII
            1 -> TrackingMode.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            else -> TrackingMode.NO_TRACKING
        }
        ServiceLocator.getTrackingStateManager().setTrackingState(mode.value)
    }
}
