/*
 * Embeds the tracking settings as a compound view inside host layouts. On construction,
 * WidgetViewLookup runs first, then refreshState reads module presence and consent from a
 * SettingAction and sets the switches and the visibility of each group. User actions go through
 * WidgetSwitchListener and WidgetClickListener. updateTrackingStatus turns the three checkbox
 * states back into a TrackingMode and stores it, mirroring the mapping in refreshState. The
 * companion's static accessors expose the private activity and widgetView.
 */
package com.zoho.zennonix.ui

import com.zoho.mail.task.R
import settings.SettingAction
import app.ui.settings.WidgetClickListener
import app.ui.settings.WidgetViewLookup
import app.ui.settings.WidgetSwitchListener
import analytics.startup.TrackingMode
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

class ZennonixWidget(context: Context, attributeSet: AttributeSet?) :
    ConstraintLayout(context, attributeSet, 0) {

    // Prefers the fake implementation when it is on the classpath
    internal val settingAction: SettingAction = try {
        // This reads the static INSTANCE field of a Kotlin object with a null receiver. A missing
        // class, a missing field or a failed cast (all Exceptions) falls back to
        // SettingActionImpl.
        Class.forName("com.zoho.zennonix.core.SettingActionFake")
            .getDeclaredField("INSTANCE")
            .get(null) as SettingAction
    } catch (e: Exception) {
        SettingActionImpl()
    }

    /**
     * refreshState caches these and updateLogsVisibility reads them. Both are declared above init,
     * so they are initialized before refreshState first runs.
     */
    private var loggerPresent: Boolean = false
    private var crashModulePresent: Boolean = false

    private val widgetView: View by lazy { requireViewById(R.id.widgetView) }
    private val userIdSwitch: CheckBox by lazy { requireViewById(R.id.anonymous) }
    private val crashTrackingSwitch: SwitchCompat by lazy { requireViewById(R.id.crash_tracking_switch) }
    private val usageTrackingSwitch: SwitchCompat by lazy { requireViewById(R.id.usage_tracking_switch) }
    private val crashTrackingTitle: TextView by lazy { requireViewById(R.id.crash_title) }
    private val crashTrackingDesc: TextView by lazy { requireViewById(R.id.crash_desc) }
    private val usageTrackingTitle: TextView by lazy { requireViewById(R.id.usage_tracking_title) }
    private val usageTrackingDesc: TextView by lazy { requireViewById(R.id.usage_tracking_desc) }
    private val anonTitle: TextView by lazy { requireViewById(R.id.anon_title) }
    private val anonDesc: TextView by lazy { requireViewById(R.id.anon_sub_desc) }
    private val userUIGroup: Group by lazy { requireViewById(R.id.user_ui_group) }
    private val logsUIGroup: Group by lazy { requireViewById(R.id.logs_ui_group) }
    private val crashUIGroup: Group by lazy { requireViewById(R.id.crash_ui_group) }
    private val consoleLogsTitle: TextView by lazy { requireViewById(R.id.console_title) }
    private val consoleLogsDesc: TextView by lazy { requireViewById(R.id.consoleDesc) }
    private val consoleLogsSwitch: SwitchCompat by lazy { requireViewById(R.id.remote_logs_switch) }

    init {
        // This runs before refreshState, because the lazy requireViewById lookups there throw if
        // the child views are not present yet.
        WidgetViewLookup(this, 15)()
        refreshState()
    }

    private val activity: Activity?
        get() {
            // Unwraps nested ContextWrappers until an Activity is found. For example, a themed
            // wrapper around an Activity is unwrapped once. A context that is not a wrapper, such
            // as an application context, yields null.
            var context = context
            while (context is ContextWrapper) {
                if (context is Activity) {
                    return context
                }
                context = context.baseContext
            }
            return null
        }

    /**
     * This can be called again after construction. Listeners are replaced, not stacked. On later
     * calls the existing listeners are still attached, so the isChecked writes below fire them.
     */
    fun refreshState() {
        loggerPresent = settingAction.checkLoggerIsPresent()
        crashModulePresent = settingAction.checkCrashModuleIsPresent()
        // UNKNOWN leaves every switch as it was. NO_TRACKING hides the user id row but does not
        // change its checkbox.
        when (settingAction.getConsentState()) {
            TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(true)
            }

            TrackingMode.USAGE_AND_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(false)
            }

            TrackingMode.ONLY_CRASH_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = false
                setUpUserIdSwitch(true)
            }

            TrackingMode.ONLY_CRASH_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = true
                usageTrackingSwitch.isChecked = false
                setUpUserIdSwitch(false)
            }

            TrackingMode.ONLY_USAGE_TRACKING_WITH_PII -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(true)
            }

            TrackingMode.ONLY_USAGE_TRACKING_WITHOUT_PII -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = true
                setUpUserIdSwitch(false)
            }

            TrackingMode.NO_TRACKING -> {
                crashTrackingSwitch.isChecked = false
                usageTrackingSwitch.isChecked = false
                userUIGroup.visibility = View.GONE
            }

            TrackingMode.UNKNOWN -> {
                //ignore
            }

        }
        // The crash group's visibility depends only on whether the module is present, not on
        // consent.
        if (crashModulePresent) {
            crashUIGroup.visibility = View.VISIBLE
        } else {
            crashUIGroup.visibility = View.GONE
        }
        updateLogsVisibility()
        userIdSwitch.setOnCheckedChangeListener(WidgetSwitchListener(this, 0))
        anonDesc.setOnClickListener(WidgetClickListener(this, 0))
        anonTitle.setOnClickListener(WidgetClickListener(this, 1))
        crashTrackingSwitch.setOnCheckedChangeListener(WidgetSwitchListener(this, 1))
        crashTrackingDesc.setOnClickListener(WidgetClickListener(this, 2))
        crashTrackingTitle.setOnClickListener(WidgetClickListener(this, 3))
        usageTrackingSwitch.setOnCheckedChangeListener(WidgetSwitchListener(this, 2))
        usageTrackingDesc.setOnClickListener(WidgetClickListener(this, 4))
        usageTrackingTitle.setOnClickListener(WidgetClickListener(this, 5))
        consoleLogsSwitch.setOnCheckedChangeListener(WidgetSwitchListener(this, 3))

    }

    /**
     * An anonymityType of 0 hides the row and leaves the checkbox value untouched.
     */
    private fun setUpUserIdSwitch(isChecked: Boolean) {
        if (settingAction.anonymityType == 0) {
            userUIGroup.visibility = View.GONE
        } else {
            userUIGroup.visibility = View.VISIBLE
            userIdSwitch.isChecked = isChecked
        }
    }

    fun updateTrackingStatus() {
        // Crash is checked before usage alone, so both switches on always yields a combined mode.
        // For example, crash on, usage off and user id on gives ONLY_CRASH_TRACKING_WITH_PII.
        // userIdSwitch is read even while its row is hidden.
        val state = when {
            crashTrackingSwitch.isChecked && usageTrackingSwitch.isChecked -> if (userIdSwitch.isChecked) TrackingMode.USAGE_AND_CRASH_TRACKING_WITH_PII else TrackingMode.USAGE_AND_CRASH_TRACKING_WITHOUT_PII
            crashTrackingSwitch.isChecked -> if (userIdSwitch.isChecked) TrackingMode.ONLY_CRASH_TRACKING_WITH_PII else TrackingMode.ONLY_CRASH_TRACKING_WITHOUT_PII
            usageTrackingSwitch.isChecked -> if (userIdSwitch.isChecked) TrackingMode.ONLY_USAGE_TRACKING_WITH_PII else TrackingMode.ONLY_USAGE_TRACKING_WITHOUT_PII
            else -> TrackingMode.NO_TRACKING
        }
        // The state is stored before updateLogsVisibility runs. With SettingActionImpl, turning
        // usage tracking off then makes the logs switch read false.
        settingAction.setTrackingStatus(state)
        updateLogsVisibility()
        // Like setUpUserIdSwitch, an anonymityType of 0 keeps the user id row hidden.
        if (state == TrackingMode.NO_TRACKING || settingAction.anonymityType == 0) {
            userUIGroup.visibility = View.GONE
        } else {
            userUIGroup.visibility = View.VISIBLE
        }
    }

    /**
     * Writing isChecked fires the console logs switch listener once refreshState has attached it.
     */
    fun updateLogsVisibility() {
        if (loggerPresent) {
            logsUIGroup.visibility = View.VISIBLE
            consoleLogsSwitch.isChecked = settingAction.getRemoteLoggerState()
        } else {
            logsUIGroup.visibility = View.GONE
        }
    }

    /**
     * Sets one color on every description line, including the console logs description.
     */
    fun setHintTextColor(colorInt: Int) {
        usageTrackingDesc.setTextColor(colorInt)
        crashTrackingDesc.setTextColor(colorInt)
        anonDesc.setTextColor(colorInt)
        consoleLogsDesc.setTextColor(colorInt)
    }

    /**
     * Sets one color on all four titles.
     */
    fun setTitleTextColor(colorInt: Int) {
        usageTrackingTitle.setTextColor(colorInt)
        crashTrackingTitle.setTextColor(colorInt)
        anonTitle.setTextColor(colorInt)
        consoleLogsTitle.setTextColor(colorInt)
    }

    /**
     * Sets the typeface on each title and description, four of each.
     */
    fun setTypeFace(typeface: Typeface) {
        usageTrackingDesc.typeface = typeface
        usageTrackingTitle.typeface = typeface
        crashTrackingDesc.typeface = typeface
        crashTrackingTitle.typeface = typeface
        anonDesc.typeface = typeface
        anonTitle.typeface = typeface
        consoleLogsDesc.typeface = typeface
        consoleLogsTitle.typeface = typeface
    }

    companion object {
        const val defaultFlag = 0

        /**
         * These are exposed as JVM static methods, so callers can reach the private activity and
         * widgetView properties.
         */
        @JvmStatic
        fun activityOf(widget: ZennonixWidget)=widget.activity
        @JvmStatic
        fun widgetViewOf(widget: ZennonixWidget)=widget.widgetView
    }
}
