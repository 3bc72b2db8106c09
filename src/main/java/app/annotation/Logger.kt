/*
 * Every alias ends in log, which writes with Log.d, or in error, which writes with Log.e, both
 * under the one tag "Logger". inflateLayout checks a parameter for null before it inflates a view.
 */
package app.annotation

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/** Debug and error lines to the log: a text, optionally followed by a value. */
object Logger {

    private const val TAG = "Logger"

    @JvmStatic
    @JvmOverloads
    fun log(text: Any?, value: Any? = null, name: String? = null) {
        // The value is appended with no separator, and a null value adds nothing. For example,
        // log("count=", 3) writes "count=3", and a null text writes "null".
        Log.d(TAG, text.toString() + (value ?: ""))
    }

    @JvmStatic
    @JvmOverloads
    fun error(text: Any?, value: Any? = null, name: String? = null) {
        Log.e(TAG, text.toString() + (value ?: ""))
    }

    /**
     * Lets Kotlin code write Logger(text, value) for a debug line.
     */
    operator fun invoke(text: Any?, value: Any?) = log(text, value)

    @JvmStatic
    @JvmOverloads
    fun d(text: Any?, value: Any? = null, name: String? = null) = log(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun debug(text: Any?, value: Any? = null, name: String? = null) = log(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun message(text: Any?, value: Any? = null, name: String? = null) = log(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun logMessage(text: Any?, value: Any? = null, name: String? = null) = log(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun e(text: Any?, value: Any? = null, name: String? = null) = error(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun logError(text: Any?, value: Any? = null, name: String? = null) = error(text, value, name)

    @JvmStatic
    @JvmOverloads
    fun logI(text: Any?, value: Any? = null, name: String? = null) = log(text, value, name)

    @JvmStatic
    fun inflateLayout(value: Any?, name: String, layout: Int, parent: ViewGroup, attachToParent: Boolean): View {
        // The exception message names the parameter. Nothing is inflated unless value is non-null,
        // and then the parent's context inflates the layout.
        if (value == null) throw NullPointerException("Parameter specified as non-null is null: $name")
        return LayoutInflater.from(parent.context).inflate(layout, parent, attachToParent)
    }
}
