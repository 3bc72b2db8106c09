package feedbackprefs

import android.content.res.Configuration
import app.zennonix.util.ZennonixModule
import feedback.Orientation

// The orientation of the app's current screen, as a Configuration orientation value.
object FeedbackPrefs {
    fun getOrientation(): Int =
        if (ZennonixModule.orientation == Orientation.LANDSCAPE) Configuration.ORIENTATION_LANDSCAPE else Configuration.ORIENTATION_PORTRAIT
}
