/*
 * Records a channel request's outcome for the given notifications in the database, choosing the
 * success or failure update by the response flag.
 */
package app.notifications

import app.api2.ZennonixApiResponse
import com.zoho.zennonix.core.ZennonixDB

internal class __updateChannels(private val _response: ZennonixApiResponse, private val _notifications: List<Notification>) {

    suspend fun invoke(db: ZennonixDB) {
        if (_response.success) {
            db.k().updateOnSuccess(_notifications)
        } else {
            db.k().updateOnFailure(_notifications)
        }
    }

}
