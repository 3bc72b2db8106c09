package crosspromo

import app.events.AnalyticsEvent
import org.json.JSONObject

// A click on a promoted app: its id, 1 when it was installed or 0 when not, and when it was clicked.
class CrossPromoAppClickEvent(val appId: Long, val installed: Int, val clickedTime: Long) : AnalyticsEvent {
    override fun getEventType(): Int = 6

    override fun size(): Int = toJson().toString().length

    override fun toJson(): JSONObject = JSONObject().apply {
        put("appid", appId)
        put("isinstalled", installed)
        put("clickedtime", clickedTime)
    }
}
