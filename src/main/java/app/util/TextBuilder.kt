package app.util

import android.content.Context
import feedback.Orientation
import java.util.Locale

// The orientation as the session and screen records give it.
internal object TextBuilder {
    fun orientationName(orientation: Orientation): String = orientation.name.lowercase(Locale.ROOT)

    fun getOrientation(context: Context): Int = context.resources.configuration.orientation
}
