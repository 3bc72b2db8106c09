/*
 * On app lifecycle event code 2, measures the session length since ZennonixModule.sessionStartTime
 * and counts it in a duration bucket for each criterion that tracks that bucket. It then saves the
 * session, event and screen hit counts as one JSON string under "criteriaProgressed" in the
 * ratings preferences. Counting happens under ZennonixInAppRatings.lock, and the JSON snapshot is
 * taken after the lock is released.
 */
package app.ratings

import android.util.Log
import analytics3.AppLifeCycle
import androidx.core.content.edit
import app.zennonix.util.ZennonixModule
import com.zoho.zennonix.rateus.ZennonixInAppRatings
import org.json.JSONArray
import org.json.JSONObject

internal class SessionRatingsListener: AppLifeCycle {
    override fun handleLifeCycle(event: Int) {
        when (event){
            2->{
                if(ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug","ZennonixRatings- The session has been added to the in-app rating listener.", null)
                val sessionEndTime = System.currentTimeMillis()
                // Integer division truncates to whole seconds, so 10999 ms gives 10.
                val duration = ((sessionEndTime - ZennonixModule.sessionStartTime) / 1000).toInt()
                synchronized(ZennonixInAppRatings.lock) {

                    // Sessions under 2 seconds are logged and not counted, but the progress JSON
                    // below is still rewritten.
                    if (duration < 2) {
                        if(ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug","ZennonixRatings- The session duration is less than 2 seconds.", null)
                    } else {

                        // For example, 45 seconds falls in 31..60 and yields "31 - 60 Sec";
                        // although the first label reads 0 - 10, only 2 to 10 seconds reach it.
                        val bucket = when (duration) {
                            in 2..10 -> "0 - 10 Sec"
                            in 11..30 -> "11 - 30 Sec"
                            in 31..60 -> "31 - 60 Sec"
                            in 61..180 -> "61 - 180 Sec"
                            else -> "181+ Sec"
                        }

                        // The bucket is incremented once per criterion whose sessionCriteria
                        // contains it, so with three such criteria a 45-second session adds 3 to
                        // that bucket.
                        ZennonixInAppRatings.criteriaMap.run {
                            repeat(size()){
                                val key = keyAt(it)
                                if(valueAt(it).sessionCriteria.containsKey(bucket)){
                                    ZennonixInAppRatings.sessionHitCounts.apply {
                                        // A missing key starts at 1, and a null from get also
                                        // falls back to 1.
                                        if(containsKey(bucket)) put(bucket, get(bucket)?.plus(1) ?: 1)
                                        else put(bucket,  1)
                                    }
                                }
                            }
                        }
                    }
                }
                // Any exception while building or saving the JSON is caught and logged only in
                // debug mode, and the in-memory counts are left as they are.
                runCatching {
                    val root = JSONObject()
                    val sessionArray = JSONArray()

                    for ((duration, count) in ZennonixInAppRatings.sessionHitCounts) {
                        sessionArray.put(JSONObject().apply {
                            put("duration", duration)
                            put("hitcount", count.toInt())
                        })
                    }


                    val eventsArray = JSONArray()
                    ZennonixInAppRatings.eventHitCounts.run {
                        keys.forEach {
                            eventsArray.put(
                                JSONObject().apply {
                                    put("group",it.groupName)
                                    put("event",it.eventName)
                                    // Each count is looked up by its EventGroupInfo key, so the
                                    // group and event pair is written next to its own hit count.
                                    put("hitcount",this@run[it])
                                }
                            )
                        }
                    }

                    val screenArray = JSONArray()
                    for ((screen, count) in ZennonixInAppRatings.screenHitCounts) {
                        screenArray.put(JSONObject().apply {
                            put("screenname", screen)
                            put("hitcount", count.toInt())
                        })
                    }

                    // Empty sections are left out, so with no hits at all the saved value is "{}".
                    if(screenArray.length() > 0) root.put("screen",screenArray)
                    if(eventsArray.length() > 0) root.put("event",eventsArray)
                    if(sessionArray.length() > 0) root.put("session",sessionArray)

                    if(ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug","ZennonixRatings- Progress JSON: $root", null)
                    // androidx edit applies asynchronously by default and replaces the previous
                    // progress string.
                    ZennonixInAppRatings.preferences.edit {
                        putString("criteriaProgressed", root.toString())
                    }

                }.onFailure { error ->
                    if(ZennonixModule.isDebugEnabled()) Log.e("Zennonix Debug","ZennonixRatings: \n ${error.stackTraceToString()}", null)
                }
            }
        }
    }
}
