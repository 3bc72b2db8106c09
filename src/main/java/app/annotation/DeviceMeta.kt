/*
 * Four strings bundled as a value type, with data-class equality and copying.
 */
package app.annotation

data class DeviceMeta(
    val orientation: String,
    val screenName: String,
    val type: String,
    val source: String
)
