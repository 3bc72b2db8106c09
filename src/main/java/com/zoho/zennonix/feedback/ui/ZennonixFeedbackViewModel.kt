/*
 * Holds the feedback form's accounts, guest accounts, attachments and selected index taken from an
 * AppticsFeedbackState, and turns them into a background send. saveFeedState writes the form as
 * JSON under "feed_state" in the module's feedback preferences, and loadFeedState reads the same
 * keys back into a FeedState. fetchFeedbackSession must run before submitFeedback for a request id
 * to be sent, because submit uses the stored lastFetched pair only when its account matches the
 * spinner selection. submitFeedback reads image URIs, switch states and DiagnosticInfoRegistry
 * text, builds the report JSON and runs FeedbackSendCoroutine on the IO dispatcher.
 */
package com.zoho.zennonix.feedback.ui

import android.util.Log
import android.util.Patterns
import androidx.appcompat.widget.AppCompatSpinner
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.zennonix.util.ZennonixModule
import com.zoho.quartz.Quartz
import com.zoho.quartz.core.model.IssueInfo
import feedback.DiagnosticInfoRegistry
import feedback.FeedState
import feedback.FeedbackManager
import feedback.FeedbackSendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import attachments.Attachment
import attachments.ImageAttachment
import org.json.JSONArray
import org.json.JSONObject
import screen.AppticsFeedbackAction
import screen.AppticsFeedbackState
import app.annotation.SwitchCallback
import app.annotation.DeviceMeta
import app.annotation.FeedbackObserver
import analytics.startup.CurrentUserLoader
import util.NullChecks
import kotlin.jvm.internal.Ref

internal class ZennonixFeedbackViewModel(
    zennonixFeedbackAction: AppticsFeedbackAction
) : ViewModel() {

    /**
     * These are assigned the state's own list objects in init, so changes through either are seen
     * by both.
     */
    val accountsList: ArrayList<String>
    val guestAccounts: ArrayList<String>
    val attachments: ArrayList<Attachment>

    /**
     * Written into the saved state; submitFeedback and buildIssueInfo read the spinner position
     * instead.
     */
    var selectedIndex: Int = 0
    var initialized: Boolean = true

    var submitted: Boolean = false
        private set

    /**
     * The account and session value from CurrentUserLoader; null until a fetch returns a result.
     */
    private var lastFetched: Pair<String, String>? = null

    init {
        // The cast throws ClassCastException for any action that is not an AppticsFeedbackState.
        val feedbackState = zennonixFeedbackAction as AppticsFeedbackState
        accountsList = feedbackState.accounts
        guestAccounts = feedbackState.guestAccounts
        selectedIndex = feedbackState.selectedIndex
        attachments = feedbackState.attachments
        initialized = true

        // Runs on the main dispatcher inside viewModelScope, so observing stops when the ViewModel
        // is cleared.
        viewModelScope.launch(Dispatchers.Main) {
            FeedbackObserver(this@ZennonixFeedbackViewModel).observe(this)
        }
    }

    companion object {

        fun clearState() {
            // Does nothing unless the module reports the feature enabled; commit writes
            // synchronously before the session is cleared.
            if (!ZennonixModule.isQuartzEnabled()) return

            FeedbackManager.sharedPreferences.edit().putString("feed_state", null)
                .commit()
            Quartz.clearQuartzSession()
        }

        /**
         * Takes a decimal byte count as text and chooses the unit by digit count, cutting off the
         * lower digits rather than rounding: "999" gives "999 B", "12345" gives "12 KB" and
         * "1500000" gives "1 MB". At eight digits only "10000000" is accepted ("10 MB"); every
         * other eight-digit or longer input throws.
         */
        fun formatFileSize(size: String): String {
            val parsed: String = when {
                size.length <= 3 -> {
                    "${size} B"
                }

                size.length <= 6 -> {
                    val t = size.substring(0, size.length - 3) + " KB"
                    t
                }

                size.length == 7 -> {
                    val t = size.substring(0, size.length - 6) + " MB"
                    t
                }

                size.length == 8 -> {
                    when (size) {
                        "10000000" -> {
                            "10 MB"
                        }

                        else -> {
                            throw Exception()
                        }
                    }
                }

                else -> {
                    throw Exception()
                }
            }
            return parsed
        }

        /**
         * Returns null only when nothing is saved; a missing key or malformed JSON is rethrown by
         * getOrThrow instead of yielding null.
         */
        fun loadFeedState(): FeedState? {
            val shared = FeedbackManager.module.getFeedbackPreferences()
            val json = shared.getString("feed_state", null) ?: return null

            return runCatching {
                val obj = JSONObject(json)

                val feedbackMessage = obj.getString("feedbackMessage")
                val logs = obj.getBoolean("isLogsEnabled")
                val diag = obj.getBoolean("isDiagnosticsEnabled")

                val accountsArray = obj.getJSONArray("accounts")
                val guestArray = obj.getJSONArray("guestAccounts")
                val attachmentsArray = obj.getJSONArray("attachments")
                val selected = obj.getInt("selectedIndex")

                val acc = mutableListOf<String>()
                for (i in 0 until accountsArray.length()) acc.add(accountsArray.getString(i))

                val guest = mutableListOf<String>()
                for (i in 0 until guestArray.length()) guest.add(guestArray.getString(i))

                val image = mutableListOf<Attachment>()
                for (i in 0 until attachmentsArray.length()) {
                    // Each attachment is stored as a JSON string inside the array, as
                    // saveFeedState writes it, and entries that parseImageAttachment returns null
                    // for are dropped.
                    val imgJson = attachmentsArray.getString(i)
                    NullChecks.parseImageAttachment(imgJson)?.let { image.add(it) }
                }

                FeedState(
                    feedbackMessage = feedbackMessage,
                    attachments = image,
                    accounts = acc,
                    selectedIndex = selected,
                    logsEnabled = logs,
                    diagnosticsEnabled = diag,
                    guestAccounts = guest
                )
            }.getOrThrow()
        }
    }

    fun markSubmitted() {
        submitted = true
    }

    fun fetchFeedbackSession(): String? {
        // runBlocking holds the calling thread until the load finishes; a null result returns null
        // and leaves lastFetched unchanged.
        val fetched = runBlocking {
            CurrentUserLoader.load()
        } ?: return null

        lastFetched = fetched
        return fetched.first
    }

    fun buildIssueInfo(mailLayout: AppCompatSpinner): IssueInfo {
        val selectedAccountPosition = mailLayout.selectedItemPosition
        // An index outside accountsList throws here.
        var email = accountsList[selectedAccountPosition]

        // The fixed address replaces the selection for a logged-in user on the first entry, for a
        // guest account, or, by the next check, for any text that fails the email pattern.
        if ((FeedbackManager.isEnabled && selectedAccountPosition == 0) || guestAccounts.contains(email)) {
            email = "user@example.com"
        }
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            email = "user@example.com"
        }
        return IssueInfo(
            email,
            "Zennonix Recording",
            "Zennonix feedback recording attachment"
        )
    }

    fun saveFeedState(
        message: String,
        isLogsEnabled: Boolean,
        isDiagnosticsEnabled: Boolean
    ) {
        // apply writes in the background; the keys must match those read by loadFeedState.
        FeedbackManager.module.getFeedbackPreferences().edit().run {
            val jsonObject = JSONObject()

            jsonObject.put("feedbackMessage", message)
            jsonObject.put("isLogsEnabled", isLogsEnabled)
            jsonObject.put("isDiagnosticsEnabled", isDiagnosticsEnabled)

            val jsonAccounts = JSONArray()
            accountsList.forEach { jsonAccounts.put(it) }
            val jsonGuestAccounts = JSONArray()
            guestAccounts.forEach { jsonGuestAccounts.put(it) }
            val jsonAttachments = JSONArray()
            // Only ImageAttachment entries are saved, each with its URI, original URI, size and
            // name.
            attachments.forEach {
                (it as? ImageAttachment)?.let { it ->
                    val attachmentObject = JSONObject()
                    attachmentObject.put("uri",it.uri.toString())
                    attachmentObject.put("originalUri",it.originalUri.toString())
                    attachmentObject.put("imageSize",it.imageSize)
                    attachmentObject.put("imageName",it.imageName)
                    jsonAttachments.put(attachmentObject.toString())
                }
            }
            jsonObject.put("attachments", jsonAttachments)
            jsonObject.put("accounts", jsonAccounts)
            jsonObject.put("guestAccounts", jsonGuestAccounts)
            jsonObject.put("selectedIndex", selectedIndex)

            putString("feed_state", jsonObject.toString())
            apply()
        }
    }

    fun submitFeedback(
        deviceMeta: DeviceMeta,
        report: String,
        mailLayout: AppCompatSpinner,
        systemLogsSwitch: SwitchCompat,
        diagnosticInfoSwitch: SwitchCompat,
        cookie: String?,
        callback: SwitchCallback
    ) {
        val selectedAccountPosition = mailLayout.selectedItemPosition
        val selected = accountsList[selectedAccountPosition]

        val imagePaths = ArrayList<String>()
        run {
            var i = 0
            while (i < attachments.size) {
                val attachment = attachments[i]
                if (attachment is ImageAttachment) {
                    imagePaths.add(attachment.uri.toString())
                }
                i++
            }
        }

        val isLoggedIn = FeedbackManager.isEnabled
        val isGuest = guestAccounts.contains(selected)

        // A logged-in user on the first entry and any guest send no session email; null is later
        // passed as an empty string.
        var sessionEmail = if (isLoggedIn && selectedAccountPosition == 0) null else selected
        if (isGuest) sessionEmail = null

        val fetched = lastFetched
        // The stored session value is sent only when the selected account is the one last fetched;
        // otherwise it is null.
        val detectedSession = if (selected == fetched?.first && fetched != null) fetched.second else null

        // Guests send their own address as the service email instead of the session email.
        val serviceEmail = if (isGuest) selected else null

        // Logs and diagnostics are attached only when their switch is on and the registry reports
        // content.
        val shouldAttachLogs = systemLogsSwitch.isChecked && DiagnosticInfoRegistry.hasPendingInfo
        val shouldAttachDiagnostics = diagnosticInfoSwitch.isChecked && DiagnosticInfoRegistry.hasDiagnosticInfo

        val orientation = deviceMeta.orientation
        val screenName = deviceMeta.screenName
        val feedbackType = deviceMeta.type
        val feedbackSource = deviceMeta.source

        var diagContent: StringBuilder? = null
        var logsContent: StringBuilder? = null

        if (shouldAttachDiagnostics) {
            if (ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixFeedback - Include Diagnostics was enabled.", null)

            diagContent = StringBuilder()
            val diags = DiagnosticInfoRegistry.diagnosticInfoList
            var i = 0
            while (i < diags.size) {
                val diag = diags[i]
                // Each key goes on its own line, with category keys marked by a dash run, so
                // category "Device" then "RAM" gives "Device------\nRAM\n".
                diagContent!!.append(diag.key)
                if (diag.isCategory) diagContent!!.append("------")
                diagContent!!.append("\n")
                i++
            }
        }

        if (shouldAttachLogs) {
            if (ZennonixModule.isDebugEnabled()) Log.d("Zennonix Debug", "ZennonixFeedback - Include Logs was enabled.", null)

            logsContent = StringBuilder()
            val pending = DiagnosticInfoRegistry.pendingInfoList
            var i = 0
            while (i < pending.size) {
                val p = pending[i]
                logsContent!!.append(p.key).append("\n")
                i++
            }
        }

        // Counts the built texts, giving 0, 1 or 2.
        val totalLogFiles = (if (logsContent != null) 1 else 0) + (if (diagContent != null) 1 else 0)

        val feedbackJson = JSONObject()
        feedbackJson.put("report", report)
        feedbackJson.put("networkstatus", FeedbackManager.module.getSessionInfo().networkStatus)
        // Bandwidth is always sent as 0.
        feedbackJson.put("networkbandwidth", 0)
        feedbackJson.put("orientation", orientation)
        feedbackJson.put("battery", FeedbackManager.module.getSessionInfo().batteryLevel)
        feedbackJson.put("edge", FeedbackManager.module.getSessionInfo().edgeStatus)
        feedbackJson.put("ram", FeedbackManager.module.getSessionInfo().totalRam)
        feedbackJson.put("screenname", screenName)
        feedbackJson.put("sessionstarttime", FeedbackManager.module.getSessionInfo().sessionStartTime)
        feedbackJson.put("attachmentcount", imagePaths.size)
        feedbackJson.put("logfilecount", totalLogFiles)
        feedbackJson.put("tag", "")
        feedbackJson.put("type", feedbackType)
        feedbackJson.put("source", feedbackSource)
        feedbackJson.put("happendat", System.currentTimeMillis())
        // The id key is added only when a cookie is given.
        if (cookie != null) feedbackJson.put("quartzid", cookie)

        // This scope is not viewModelScope, so the send keeps running after the ViewModel is
        // cleared; null values go out as empty strings and unset texts as empty builders.
        CoroutineScope(Dispatchers.IO).launch {
            val capturedSession = sessionEmail
            val capturedRequestId = detectedSession
            val capturedPayload = feedbackJson
            val capturedSuccess = callback
            FeedbackSendCoroutine(
                capturedPayload,
                capturedSession ?: "",
                capturedRequestId ?: "",
                serviceEmail ?: "",
                Ref.ObjectRef<StringBuilder>().apply { element = logsContent ?: StringBuilder() },
                Ref.ObjectRef<StringBuilder>().apply { element = diagContent ?: StringBuilder() },
                imagePaths,
                { capturedSuccess(it) }
            ).run()
        }
    }
}
