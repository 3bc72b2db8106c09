/*
 * Gives screens one call that wraps an error message in an ApiErrorResult on their live data, one
 * check that a navigation argument is present in a Bundle, and one step that folds a field into a
 * running hash. The alias methods forward to notifyError, containsArgument or combineHash, so a
 * change to those three reaches every caller.
 */
package util

import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.network.client.ApiErrorResult
import app.network.client.ApiResult
import kotlin.jvm.internal.Intrinsics

/** Posts error results to the screens' live data, and the argument and hash steps the navigation args share. */
object ErrorNotifier {

    @JvmStatic
    fun notifyError(message: String, target: MutableLiveData<in ApiErrorResult>) {
        // postValue may be called from a background thread; values posted before the main thread
        // delivers them replace each other, so observers see only the latest.
        target.postValue(ApiErrorResult(message))
    }

    @JvmStatic
    fun postError(message: String, target: MutableLiveData<in ApiErrorResult>) = notifyError(message, target)

    @JvmStatic
    fun showError(message: String, target: MutableLiveData<in ApiErrorResult>) = notifyError(message, target)

    @JvmStatic
    fun containsArgument(bundle: Bundle, key: String, argsClass: Class<*>): Boolean {
        // The loader must be set before containsKey, which unparcels the bundle and needs the
        // args' own classes for custom Parcelable or Serializable values.
        bundle.classLoader = argsClass.classLoader
        return bundle.containsKey(key)
    }

    @JvmStatic
    fun hasArgument(bundle: Bundle, key: String, argsClass: Class<*>) = containsArgument(bundle, key, argsClass)

    @JvmStatic
    fun containsKey(bundle: Bundle, key: String, argsClass: Class<*>) = containsArgument(bundle, key, argsClass)

    @JvmStatic
    fun isValidArgType(bundle: Bundle, key: String, argsClass: Class<*>) = containsArgument(bundle, key, argsClass)

    /**
     * Example: hash 3, fieldHash 5, multiplier 31, actionId 7 gives (3 + 5) * 31 + 7 = 255; Int
     * overflow wraps without error.
     */
    @JvmStatic
    fun combineHash(hash: Int, fieldHash: Int, multiplier: Int, actionId: Int): Int = (hash + fieldHash) * multiplier + actionId

    @JvmStatic
    fun hashStep(hash: Int, fieldHash: Int, multiplier: Int, actionId: Int) = combineHash(hash, fieldHash, multiplier, actionId)

    // The id an exception request's path names: the kind of the batch it sends (1 crashes, 2 non-fatals).
    @JvmStatic
    fun getMapId(type: Int): String = type.toString()

    /**
     * Throws when layout is null, with name in the message; returns nothing otherwise.
     */
    @JvmStatic
    fun checkLayout(layout: Any?, name: String) = Intrinsics.checkNotNullParameter(layout, name)
}
