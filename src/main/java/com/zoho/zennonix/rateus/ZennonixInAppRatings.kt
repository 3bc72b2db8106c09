/*
 * Decides when to show an in-app rating popup and shows it. Criteria groups come from a JSON
 * config, which is cached in preferences under "lastNetworkResponse" and parsed into criteriaMap.
 * Screen visits, event hits and session durations are counted in three maps, and saved progress is
 * reloaded from "criteriaProgressed" at init. Each tracked screen visit can call evaluateCriteria,
 * which scores every group against those counts. A matching criteria id goes to showPopup, which
 * applies display limits and install-source checks before adding RatingsDialogFragment to the
 * current activity. onScreenVisited, evaluateCriteria and parseCriteriaResponse take the shared
 * lock while they read or change the maps.
 */
package com.zoho.zennonix.rateus

import analytics.EventTracker
import app.zennonix.util.ZennonixModule
import app.zennonix.util.ModuleName
import app.ratings.ActivityRatingsListener
import app.ratings.CriteriaGroup
import app.ratings.EventGroupInfo
import app.ratings.EventsListener
import app.ratings.FragmentRatingsListener
import app.ratings.RatingsConfigCollector
import app.ratings.RatingsDialogFragment
import app.ratings.SessionRatingsListener
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.util.LongSparseArray
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object ZennonixInAppRatings : ZennonixModule() {
    /**
     * Criteria groups keyed by criteriaid. A LongSparseArray keeps its keys sorted, so
     * keyAt/valueAt walk groups in ascending id order and evaluateCriteria returns the lowest-id
     * group that passes.
     */
    internal val criteriaMap = LongSparseArray<CriteriaGroup>()

    //Hit Counts
    internal val eventHitCounts = HashMap<EventGroupInfo, Int>()
    /**
     * Visit counts keyed by lowercased screen name, so they match the lowercased keys that
     * parseCriteriaConfig writes into screensCriteria.
     */
    internal val screenHitCounts = HashMap<String, Int>()
    /**
     * Keyed by the same duration label that parseCriteriaConfig builds, such as "60 - 300 Sec" or
     * "60+ Sec", so a count lines up with the matching sessionCriteria entry.
     */
    internal val sessionHitCounts = HashMap<String, Int>()

    /**
     * Monitor shared by onScreenVisited, evaluateCriteria and parseCriteriaResponse. JVM monitors
     * are reentrant, so onScreenVisited can call evaluateCriteria while it already holds the lock.
     */
    internal val lock = Any()
    /**
     * Resolved on first access, not when the object is created.
     */
    internal val preferences by lazy { preference }

    /**
     * Whole days that must pass after a cancelled popup before showPopup will show it again.
     */
    private val minDaysBetweenPopups = 10

    /**
     * Once the "timesShown" counter reaches this value, showPopup returns early every time.
     */
    private val maxPopupDisplays = 3


    override fun getModuleName(): ModuleName
        = ModuleName.IN_APP_RATING


    /**
     * Each lifecycle getter returns a new listener instance on every call.
     */
    override fun getModuleAppLifeCycle(): analytics3.AppLifeCycle
        = SessionRatingsListener()

    override fun getModuleActivityLifeCycle(): analytics3.ActivityLifeCycle
        = ActivityRatingsListener()

    override fun getModuleFragmentLifeCycle(): analytics3.FragmentLifeCycle
        = FragmentRatingsListener()

    /**
     * Startup order: register the events listener, restore the cached criteria, restore saved hit
     * counts, then start the background collector.
     */
    override fun onInit() {
        if (isDebugEnabled())
            Log.d("Zennonix Debug", "ZennonixRatings: Ratings module onInit", null)
        // The events listener is registered only when the analytics module has an id, so event
        // counting depends on that module.
        if (getModuleId(ModuleName.ANALYTICS) != null) {
            if (isDebugEnabled())
                Log.d("Zennonix Debug", "ZennonixRatings: Adding events listner.", null)
            EventTracker.listeners.add(EventsListener())
        }
        // Cached config and progress are restored inside one runCatching. A malformed cached
        // string is logged and skips loadCriteriaProgress as well.
        runCatching {
            val strCri = getPreferences().getString("lastNetworkResponse", "") ?: ""
            if (strCri.isNotEmpty()) {
                parseCriteriaResponse(JSONObject(strCri))
            }

            loadCriteriaProgress()
        }.exceptionOrNull()?.let { e->if(isDebugEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${e.stackTraceToString()}", null) }

        // Launched after the cached criteria are loaded, so the map is usable from the cache while
        // this block runs on the IO dispatcher.
        CoroutineScope(Dispatchers.IO).launch(block = RatingsConfigCollector())

    }

    /**
     * Loads the stored progress of the criteria from the SharedPreferences.
     */
    fun loadCriteriaProgress() {
        // With no saved progress, the counts stay as they are. This method does not take the lock.
        val strCriProgress = getPreferences().getString("criteriaProgressed", null) ?: return
        runCatching {
            val objCriProgressMain = JSONObject(strCriProgress)
            // Only the first session entry is read, and any further entries in the array are
            // ignored.
            objCriProgressMain.optJSONArray("session")?.let {
                if (it.length() > 0) {
                    val objSession = it.getJSONObject(0)
                    val sessionCri = objSession.getString("duration")
                    sessionHitCounts[sessionCri] = objSession.getInt("hitcount")
                }
            }
            objCriProgressMain.optJSONArray("screen")?.let {
                var objScreen: JSONObject
                repeat(it.length()) { indexScreen ->
                    objScreen = it.getJSONObject(indexScreen)
                    // Lowercased to match screenHitCounts keys written by onScreenVisited.
                    val strScreenName = objScreen.getString("screenname").lowercase()
                    screenHitCounts[strScreenName] = objScreen.getInt("hitcount")
                }
            }
            objCriProgressMain.optJSONArray("event")?.let {
                var objEvent: JSONObject
                repeat(it.length()) { indexEvent ->
                    objEvent = it.getJSONObject(indexEvent)
                    // Keyed by group plus event name, the same pair parseCriteriaConfig uses for
                    // eventsCriteria.
                    val keyEvent = EventGroupInfo(
                        objEvent.getString("group"),
                        objEvent.getString("event")
                    )
                    eventHitCounts[keyEvent] = objEvent.getInt("hitcount")
                }
            }
        }.exceptionOrNull()?.let { e->if(isDebugEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${e.stackTraceToString()}", null) }
    }

    /**
     * Parses the criteria configuration into the given criteria group.
     *
     * @param group The criteria group.
     * @param objCriteria The JSONObject containing the criteria configuration.
     */
    fun parseCriteriaConfig(group: CriteriaGroup, objCriteria: JSONObject) {
        //Anchor config
        objCriteria.getJSONObject("anchorpoint").let { objAnchorPoint ->
            if (objAnchorPoint.length() > 0) {
                // "anchorpoint" is read with getJSONObject, so a config without it throws. An
                // empty object turns anchoring off for the group.
                group.hasAnchor = true
                objAnchorPoint.optJSONObject("eventconf")?.let { objEventConf ->
                    val arrEvents = objEventConf.getJSONArray("events")
                    val grpName = objEventConf.getString("group")
                    repeat(arrEvents.length()) { indexEvent ->
                        val objEvent = arrEvents.getJSONObject(indexEvent)
                        val eventName = objEvent.getString("name")
                        // Anchor events map event name to group name, so two entries with the same
                        // event name keep only the last group.
                        group.anchorEvents[eventName] = grpName
                    }
                }
                // Anchor screen names are lowercased so onScreenVisited can compare them with its
                // lowercased name.
                objAnchorPoint.optJSONObject("screenconf")?.let { objScreenConf ->
                    val arrScreens = objScreenConf.getJSONArray("screens")
                    repeat(arrScreens.length()) { indexScreen ->
                        group.anchorScreens.add(
                            arrScreens.getJSONObject(indexScreen).getString("name")
                                .lowercase())
                    }
                }
            } else group.hasAnchor = false
        }

        //Screen Config
        objCriteria.optJSONArray("screenconf")?.let { arrScreenConf ->
            val length = arrScreenConf.length()
            // Each screenconf entry gives one weightage to all of its screens. A screen listed
            // twice keeps the weight from the last entry.
            repeat(length) { indexScreenConf ->
                val objScreenConf = arrScreenConf.getJSONObject(indexScreenConf)
                val weight = objScreenConf.getInt("weightage")
                val arrScreens = objScreenConf.getJSONArray("screens")
                val len = arrScreens.length()
                repeat(len) { indexScreen ->
                    val name = arrScreens.getJSONObject(indexScreen).getString("name")
                    // The weightage is a multiplier in score-based groups and a minimum visit
                    // count in hit-based groups, per evaluateCriteria.
                    group.screensCriteria[name.lowercase()] = weight
                }
            }
        }

        //Event Config
        objCriteria.optJSONArray("eventconf")?.let { arrEventConf ->
            repeat(arrEventConf.length()) { indexEventConf ->
                val objEventConf = arrEventConf.getJSONObject(indexEventConf)
                val weight = objEventConf.getInt("weightage")
                val grpName = objEventConf.getString("group")
                val arrEvents = objEventConf.getJSONArray("events")
                repeat(arrEvents.length()) { indexEvent ->
                    val objEvent = arrEvents.getJSONObject(indexEvent)
                    val eventName = objEvent.getString("name")
                    // Same key shape as eventHitCounts, so counts and weights meet on group plus
                    // event name.
                    group.eventsCriteria[EventGroupInfo(grpName, eventName)] = weight
                }
            }
        }

        //Session
        objCriteria.optJSONObject("session")?.let { objSession ->
            objSession.getJSONObject("sessionduration").let { objSessionDuration ->
                val min = objSessionDuration.getInt("min")
                // optInt returns 0 when "max" is absent, and 0 means no upper bound. Example: min
                // 60, max 300 gives "60 - 300 Sec"; min 60 with no max gives "60+ Sec".
                val max = objSessionDuration.optInt("max")
                val mapVal = if (max != 0) "$min - $max Sec" else "$min+ Sec"
                val hitCount = objSession.getInt("hitcount")
                // The session's "hitcount" is stored as the weight or target for that duration
                // label.
                group.sessionCriteria[mapVal] = hitCount
            }
        }
    }

    /**
     * A method to process a screen visit.
     *
     * @param screenName The name of the screen being visited.
     */
    fun onScreenVisited(screenName: String) {
        // Counting and evaluation run under the lock so a config reload cannot clear criteriaMap
        // mid-loop.
        synchronized(lock) {
            val name = screenName.lowercase()
            criteriaMap.let {
                // Groups are visited in ascending criteriaid order, and the first group that
                // tracks this screen ends the loop.
                repeat(it.size()) { index ->
                    val group = it.valueAt(index)
                    if(group.screensCriteria.containsKey(name)) {
                        // Increments the count, starting at 1 for a first visit. It runs once per
                        // visit, however many groups list the screen.
                        screenHitCounts[name]
                            ?.let { screenHit -> screenHitCounts[name] = screenHit + 1 }
                            ?: let { screenHitCounts[name] = 1 }
                        //Check for anchor(Popup only appears via anchor point if hasAnchor is 'true')
                        if (group.hasAnchor) {
                            // Anchored groups only evaluate on an anchor screen. Visiting a
                            // tracked but non-anchor screen just counts.
                            if (group.anchorScreens.contains(name)) {
                                // evaluateCriteria checks all groups, so the returned id may
                                // belong to a different group than this one. An id of 0 means
                                // nothing passed.
                                evaluateCriteria().takeUnless { id->
                                    id==0L
                                }?.let { id->
                                    if (isDebugEnabled()) Log.d(
                                        "Zennonix Debug",
                                        "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                    if (isDebugEnabled()) Log.d("Zennonix Debug",
                                        "ZennonixRatings- Screen Name: $name", null)
                                    showPopup(id)
                                }
                            }
                        }
                        else {
                            // Without anchors, every visit to a tracked screen triggers an
                            // evaluation.
                            evaluateCriteria().takeUnless { id ->
                                id == 0L
                            }?.let { id ->
                                if (isDebugEnabled()) Log.d("Zennonix Debug",
                                    "ZennonixRatings- The show dynamic popup method was invoked using without the anchor point.", null)
                                if (isDebugEnabled()) Log.d("Zennonix Debug",
                                    "ZennonixRatings- Screen Name: $name", null)
                                showPopup(id)
                            }
                        }
                        // Leaves the whole method, so later groups are never checked for this
                        // visit.
                        return
                    }
                    else {
                        // A group that does not track this screen can still trigger evaluation
                        // when the screen is one of its anchors, and the loop then continues.
                        if(group.hasAnchor){
                            if(group.anchorScreens.contains(name)){
                                evaluateCriteria().takeUnless { id ->
                                    id == 0L
                                }?.let { id ->
                                    if (isDebugEnabled()) Log.d("Zennonix Debug",
                                        "ZennonixRatings- The show dynamic popup method was invoked using the anchor point.", null)
                                    if (isDebugEnabled()) Log.d("Zennonix Debug",
                                        "ZennonixRatings- Screen Name: $name", null)
                                    showPopup(id)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks and validates the criteria by comparing hit counts with target values.
     *
     * @return The criteria ID if the specified criteria are fulfilled, otherwise 0.
     */
    fun evaluateCriteria(): Long {
        // Returns the first passing criteria id, or 0, which callers treat as no match.
        synchronized(lock) {
            // With no counts recorded at all, no group can pass, so evaluation is skipped.
            if (sessionHitCounts.isNotEmpty() || eventHitCounts.isNotEmpty() || screenHitCounts.isNotEmpty()) {
                // Reset to 0 for each group, so scores never carry over from one group to the
                // next.
                var score: Int
                criteriaMap.let {
                    repeat(it.size()) { index ->
                        score = 0
                        val criId = it.keyAt(index)
                        val group = it.valueAt(index)

                        // Score-based groups add hits times weight. Hit-based groups require every
                        // count to reach its target.
                        group.eventsCriteria.keys.forEach { keyEvent ->
                            val eventCount = eventHitCounts[keyEvent] ?: 0
                            val target = group.eventsCriteria[keyEvent] ?: 0
                            if (group.isAnd)
                                score += (eventCount * target)
                            else {
                                if (eventCount < target) {
                                    if (isDebugEnabled()) Log.d("Zennonix Debug",
                                        "ZennonixRatings- The event hit count condition has not been fulfilled." + " Event Hit Count: " + eventCount + " Hit Count target: " + target, null)
                                    // Because forEach is inline, return@repeat abandons this group
                                    // and moves on to the next one.
                                    return@repeat
                                }
                            }

                        }

                        // Example for a score-based group: screen weight 2 with 4 visits adds 8,
                        // and event weight 5 with 3 hits adds 15, for a total of 23.
                        group.screensCriteria.forEach { entry ->
                            val screenName = entry.key
                            val screenCount = screenHitCounts[screenName] ?: 0
                            val target = entry.value
                            if (group.isAnd)
                                score += (screenCount * target)
                            else if (screenCount < target) {
                                if (isDebugEnabled()) Log.d("Zennonix Debug",
                                    "ZennonixRatings- The screen hit count condition has not been fulfilled." + " Screen Hit Count: " + screenCount + " Hit Count target: " + target, null)
                                return@repeat
                            }
                        }

                        group.sessionCriteria.forEach { entry ->
                            val sessionCriName = entry.key
                            val sessionCount = sessionHitCounts[sessionCriName] ?: 0
                            val target = entry.value
                            if (group.isAnd)
                                score += (sessionCount * target)
                            else if (sessionCount < target) {
                                if (isDebugEnabled()) Log.d("Zennonix Debug",
                                    "ZennonixRatings- The session hit count condition has not been fulfilled." + " Session Hit Count: " + sessionCount + " Hit Count target: " + target, null)
                                return@repeat
                            }
                        }
                        // Continuing the example, 23 against a goalScore of 20 passes and returns
                        // this group's id. With a goal of 25 the loop moves on.
                        if (group.isAnd) {
                            if (score >= group.goalScore) {
                                if (isDebugEnabled()) Log.d("Zennonix Debug",
                                    "ZennonixRatings- The score fulfills the criteria.", null)
                                return criId
                            }
                        } else {
                            // Reaching here in a hit-based group means no target check bailed out,
                            // including when the group has no criteria at all.
                            if (isDebugEnabled()) Log.d("Zennonix Debug",
                                "ZennonixRatings- The hit count fulfills the criteria.", null)
                            return criId
                        }
                    }
                }
            } else {
                if (isDebugEnabled()) Log.d("Zennonix Debug",
                    "ZennonixRatings- The criteria were empty due to the empty value of sessions, events, and screens.", null)
            }
            // Reached when the counts are empty or no group passes.
            return 0
        }
    }

    /**
     * Parses the criteria response.
     *
     * @param objRateUs JSONObject representing the criteria response.
     */
    fun parseCriteriaResponse(objRateUs: JSONObject) {
        synchronized(lock) {
            try {
                // A missing "criteria" object throws before the clear, so the existing groups stay
                // in place.
                objRateUs.getJSONObject("criteria").let { objCriteria ->
                    criteriaMap.clear()
                    // Score-based groups come first. Hit-based groups parsed afterwards can
                    // replace them by id.
                    objCriteria.optJSONArray("scorebased").let { arrScoreBased ->
                        arrScoreBased?.let {
                            var objCriteria: JSONObject
                            repeat(it.length()) { indexScore ->
                                objCriteria = it.getJSONObject(indexScore)
                                // Earlier entries are cleared above, and a repeated criteriaid
                                // replaces the earlier group, so a hitbased group overrides a
                                // scorebased one with the same id.
                                val criId = objCriteria.getLong("criteriaid")
                                // The last argument is true here and false for hit-based groups,
                                // and evaluateCriteria branches on isAnd.
                                val group = CriteriaGroup(
                                    HashMap(),
                                    HashMap(),
                                    HashMap(),
                                    true
                                )
                                // goalscore is required, so a score-based entry without it throws
                                // and stops parsing of all the remaining entries.
                                val goalScore = objCriteria.getInt("goalscore")
                                group.goalScore = goalScore
                                parseCriteriaConfig(group, objCriteria)
                                criteriaMap.put(criId, group)
                            }
                        }
                    }

                    //Hit Based
                    objCriteria.optJSONArray("hitbased").let { arrHitBased ->
                        arrHitBased?.let {
                            var objCriteria: JSONObject
                            repeat(it.length()) { indexScore ->
                                objCriteria = it.getJSONObject(indexScore)
                                val criId = objCriteria.getLong("criteriaid")
                                // Hit-based groups leave goalScore unset because evaluateCriteria
                                // does not read it for them.
                                val group = CriteriaGroup(
                                    HashMap(),
                                    HashMap(),
                                    HashMap(),
                                    false
                                )
                                parseCriteriaConfig(group, objCriteria)
                                criteriaMap.put(criId, group)
                            }
                        }
                    }

                    if (isDebugEnabled()) Log.d("Zennonix Debug",
                        "ZennonixRatings- Criteria Array: $criteriaMap", null)
                }
            } catch (e: Exception) {
                // Groups parsed before the failure remain in the cleared map. Only the exception
                // is logged.
                if(isDebugEnabled())Log.d("Zennonix Debug", "ZennonixRatings: \n ${e.stackTraceToString()}", null)
            }
        }
    }



    /**
     * Shows the popup for providing a rating.
     *
     * @param criId The criteria ID.
     */
    fun showPopup(criId: Long) {
        // The display cap is checked first, so no other check runs once the cap is reached.
        if (getPreferences().getInt("timesShown", 0) >= maxPopupDisplays) {
            if (isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- Popups are already displayed.", null)
            return
        }
        // A non-empty date means the popup was shown at least once.
        val lastShownDate: String = getPreferences().getString("lastShownDate", "") ?: ""
        val isCancelled: Boolean = getPreferences().getBoolean("isPopupCancelled", false)
        if (lastShownDate.isNotEmpty()) {
            // Once shown, the popup only reappears if "isPopupCancelled" is true. This object
            // reads that key but never writes it.
            if (isCancelled) {
                val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
                // Formatting and re-parsing cuts the current time to midnight, so both dates are
                // whole-day values.
                val currentDate: Date? = dateFormat.parse(dateFormat.format(Date()))
                val lastDate: Date? = dateFormat.parse(lastShownDate)
                if (currentDate != null && lastDate != null) {
                    val difference: Long = currentDate.time - lastDate.time
                    // Dividing by milliseconds per day and rounding absorbs an hour's shift, for
                    // example from a daylight-saving change. Example: shown 7 days ago gives 7,
                    // which is below 10, so the method returns.
                    val days = Math.round(difference.toDouble() / (1000 * 60 * 60 * 24)).toInt()
                    if (days < minDaysBetweenPopups) {
                        if (isDebugEnabled()) Log.d("Zennonix Debug",
                            "ZennonixRatings- The popup should not appear until a specified number of days have passed.", null)
                        return
                    }
                }
            } else {
                // Shown and not cancelled means no further popups.
                if (isDebugEnabled()) {
                    Log.d(
                        "Zennonix Debug",
                        "ZennonixRatings- The user may have provided a rating or submitted feedback.",
                        null
                    )
                }
                return
            }
        }
        // "com.android.vending" is the Play Store installer package. API 30 and above use
        // getInstallSourceInfo, and older versions use the older getInstallerPackageName.
        val isInstalledFromStore: Boolean =
            (if(Build.VERSION.SDK_INT >= 30) context.packageManager.getInstallSourceInfo(context.packageName).installingPackageName
            else context.packageManager.getInstallerPackageName(context.packageName)) == "com.android.vending"

        //The app should be installed from Play Store or in debug mode.
        if (isInstalledFromStore || 0 != context.packageManager.getApplicationInfo(context.packageName, ApplicationInfo.FLAG_DEBUGGABLE).flags and ApplicationInfo.FLAG_DEBUGGABLE) {
            // Runs when installed from the Play Store or when the app's flags include the
            // debuggable bit.
            val appPackageName: String = context.packageName
            var storeUri: Uri? = Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
            // NEW_TASK allows the intent to be used from a non-activity context.
            val intent = Intent(Intent.ACTION_VIEW, storeUri)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // The store-page intent is only checked here, to confirm that some app can open the
            // URL. It is not started in this method.
            if (intent.resolveActivity(context.packageManager) != null) {
                runCatching {
                    val fragment = RatingsDialogFragment()
                    val bundle = Bundle()
                    bundle.putLong("criteriaid", criId)
                    bundle.putInt("theme", popupThemeRes)
                    fragment.arguments = bundle
                    // Nothing is shown or recorded unless the current activity is an
                    // AppCompatActivity.
                    val curActivity = currentActivity
                    if (curActivity is AppCompatActivity) {
                        val fragmentManager: FragmentManager =
                            curActivity.supportFragmentManager
                        val activityTransaction: FragmentTransaction =
                            fragmentManager.beginTransaction()
                        // On the back stack, Back removes the dialog fragment rather than
                        // finishing the activity.
                        activityTransaction.addToBackStack("zennonixRateUs")
                        activityTransaction.add((fragment as Fragment), "appticsrateus")
                        // Allows committing after the activity saved its state, at the cost of the
                        // transaction possibly being lost on restore.
                        activityTransaction.commitAllowingStateLoss()
                        // Recorded only after a commit, so failed or skipped attempts do not use
                        // up the display cap.
                        recordPopupShown()
                    }
                }.exceptionOrNull()?.let { e->if(isDebugEnabled()) Log.e("Zennonix Debug", "ZennonixRatings: \n ${e.stackTraceToString()}", null) }

            } else {
                if (isDebugEnabled()) {
                    Log.d(
                        "Zennonix Debug",
                        "ZennonixRatings- Play Store is not available on your device.",
                        null
                    )
                }
            }
        } else {
            if (isDebugEnabled()) {
                Log.d(
                    "Zennonix Debug",
                    "ZennonixRatings- This application is not installed from the Play Store or custom UI Callback is null.",
                    null
                )
            }
        }
    }

    /**
     * Saves the day of display and one more toward maxPopupDisplays. showPopup reads both values.
     */
    fun recordPopupShown() {
        val dateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.US)
        val cDate = dateFormat.format(Date())
        // Example: from 2 the count becomes 3, and the next showPopup call returns at the cap.
        var timesShown = getPreferences().getInt("timesShown", 0)
        timesShown += 1
        // apply writes in the background, so a read straight afterwards in the same process still
        // sees the new values through SharedPreferences' in-memory copy.
        getPreferences().edit().putString("lastShownDate", cDate).putInt("timesShown", timesShown).apply()
        if (isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixRatings- The rating popup displays and is marked.", null)

    }

    /**
     * Retrieves the SharedPreferences for this class.
     *
     * @return The SharedPreferences object.
     */
    fun getPreferences(): SharedPreferences {
        // Every preference read and write in this object goes through here.
        return preferences
    }

    /**
     * Setting a non-null config caches it and rebuilds criteriaMap from it right away.
     */
    var ratingsConfig: JSONObject? = null
        set(value) {
            field = value
            // Null is ignored, so neither the cache nor the current groups are cleared.
            value ?: return
            // Cached before parsing, so the next onInit restores this config even if parsing here
            // fails.
            getPreferences().edit().putString("lastNetworkResponse", value.toString()).apply()
            parseCriteriaResponse(value)
        }
}
