package engagement

import com.zoho.zennonix.core.ZennonixDB

/** The database step that drops the events of appId queued up to time, once the engagement sync sent them. */
internal class clearEventsTask(private val appId: Int, private val time: Long) : Function2<Any?, Any?, Any?> {
    override fun invoke(database: Any?, continuation: Any?): Any? =
        (database as ZennonixDB).engagementDao().deleteUpTo(appId, time)
}
