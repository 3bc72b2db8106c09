/*
 * Value type for a stored notification registration state, compared field by field and turned into
 * JSON text by toString.
 */
package app.notifications

import org.json.JSONObject

internal class NotificationStatus(val nfId: String, val type: NotificationType, val isDirty: Boolean) {
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is NotificationStatus -> return false
            nfId != other.nfId -> return false
            type != other.type -> return false
            isDirty != other.isDirty -> return false
        }
        return true
    }

    /**
     * Combines id, type and flag with multiplier 31, using the same fields equals compares.
     */
    override fun hashCode() = ((nfId.hashCode() * 31 + type.hashCode()) * 31) + (if (isDirty) 1 else 0)


    /**
     * Produces the JSON text that the sync step stores under the nf_status preference key.
     */
    override fun toString(): String {
        val jsonObject = JSONObject()
        jsonObject.put("type", type.name)
        jsonObject.put("isDirty", isDirty)
        jsonObject.put("nfId", nfId)
        return jsonObject.toString()
    }

}
