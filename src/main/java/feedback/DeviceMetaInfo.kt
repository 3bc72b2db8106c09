/*
 * Carries one snapshot of device state and the session start time.
 */
package feedback

internal data class DeviceMetaInfo(val orientation: Orientation, val networkStatus: Int, val batteryLevel: Int, val edgeStatus: String, val totalRam: String, val sessionStartTime: Long)
