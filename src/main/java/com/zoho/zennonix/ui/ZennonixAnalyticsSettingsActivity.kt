/*
 * Shows the analytics settings screen. It applies the module's locale and theme before any view
 * exists, then inflates the layout and obtains a SettingViewModel built around SettingActionImpl.
 * Each LiveData in the view model drives a view binder, and each switch reports changes through a
 * listener bound to this activity. The order in onCreate matters: theme before super.onCreate,
 * content view before any view lookup, and viewModel assigned before anything reads it.
 */
package com.zoho.zennonix.ui

import com.zoho.mail.task.R
import app.annotation.ClickActionListener
import app.annotation.ViewModelFactory
import app.zennonix.util.ZennonixModule
import app.zennonix.util.LocalizedContext
import observers.ObserverAdapter
import app.ui.settings.AnalyticsStateBinder
import app.ui.settings.AnalyticsSwitchListener
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.View
import android.widget.ImageView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.color.DynamicColors
import androidx.constraintlayout.widget.Group

class ZennonixAnalyticsSettingsActivity : AppCompatActivity() {

    private val settingAction = SettingActionImpl()

    /**
     * These lazies resolve on first access, so they must not be touched before setContentView.
     * requireViewById throws if the id is missing, while the nullable findViewById properties
     * allow layouts without those views.
     */
    val userIdCheckBox: AppCompatCheckBox by lazy { requireViewById(R.id.userIdCbx) }

    val crashTrackingSwitch: SwitchCompat by lazy { requireViewById(R.id.crash_tracking_switch) }

    val usageTrackingSwitch: SwitchCompat by lazy { requireViewById(R.id.usage_tracking_switch) }

    private val anonymousSwitch: SwitchCompat? by lazy { findViewById(R.id.anonymous_switch) }
    private val anonymousTitle: View? by lazy { findViewById(R.id.anon_title) }
    val logsSwitch: SwitchCompat by lazy { requireViewById(R.id.remote_logs_switch) }
    val crashUIGroup: Group by lazy { requireViewById(R.id.crash_ui_group) }
    val userUIGroup: Group by lazy { requireViewById(R.id.user_ui_group) }
    val logsUIGroup: Group by lazy { requireViewById(R.id.logs_ui_group) }
    private val consoleLogsDesc: View? by lazy { findViewById(R.id.consoleDesc) }

    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        // The override is applied only when the module supplies a locale; otherwise the incoming
        // configuration passes through unchanged.
        ZennonixModule.locale?.let { overrideConfiguration.locale = it }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    override fun attachBaseContext(newBase: Context) {
        var baseCtx = newBase
        val locale = ZennonixModule.locale
        // With a configured locale, this also sets the process-wide default LocaleList and builds
        // a context whose resources use it. In both cases the context is wrapped in
        // LocalizedContext.
        locale?.let {
            val config = baseCtx.resources.configuration
            val localeList = LocaleList(it)
            LocaleList.setDefault(localeList)
            config.setLocales(localeList)
            baseCtx = baseCtx.createConfigurationContext(config)
        }
        super.attachBaseContext(LocalizedContext(baseCtx))
    }

    /**
     * Reading this through getViewModel before onCreate assigns it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: SettingViewModel

    fun getViewModel(): SettingViewModel = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        // A themeRes of 0 means no module theme. The fallback overlay is used and
        // statusBarAppearance is forced to false, so the status bar appearance set below is not
        // light. Dynamic colors apply only together with a module theme.
        if (ZennonixModule.themeRes != 0) {
            setTheme(ZennonixModule.themeRes)
            if (ZennonixModule.dynamicTheming){
                DynamicColors.applyToActivityIfAvailable(this)
            }
        } else {
            setTheme(R.style.ThemeOverlay_Zennonix_DayNight)
            ZennonixModule.statusBarAppearance = false
        }
        // The theme is set before super.onCreate so the window and inflated views pick it up.
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.zennonix_activity_setting)
        val viewModelFactory = ViewModelFactory(settingAction)
        val provider = ViewModelProvider(
            this,
            viewModelFactory
        )
        // The provider keeps one SettingViewModel per activity store, so the factory runs only
        // when none exists yet, not on every recreation.
        viewModel = provider[SettingViewModel::class.java]
        val toolbar = requireViewById<Toolbar>(R.id.toolbar)

        val changeStatusBarAppearance = requireViewById<ImageView>(R.id.changeStatus)

        val rootView = requireViewById<View>(R.id.rootView)
        val insetsController = WindowInsetsControllerCompat(window, rootView)
        insetsController.isAppearanceLightStatusBars = ZennonixModule.statusBarAppearance
        // Turning off the contrast scrim lets the edge-to-edge content show under a transparent
        // navigation bar.
        window.isNavigationBarContrastEnforced = false
        // The root pads only its bottom and the toolbar only its top, so content clears both
        // system bars. Returning the insets unconsumed lets the toolbar still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { v, insets ->
            v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
            v.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
        changeStatusBarAppearance.setOnClickListener(ClickActionListener(3, this))
        setSupportActionBar(toolbar)
        // This non-null assertion holds because setSupportActionBar was called on the line above.
        supportActionBar!!.setDisplayShowTitleEnabled(false)
        // Each LiveData is observed with this activity as lifecycle owner, so updates stop after
        // destruction. Each one gets its own AnalyticsStateBinder index (0 to 6) tied to this
        // activity.
        getViewModel().crashUIGroupVisibility
            .observe(
                this,
                ObserverAdapter(1, AnalyticsStateBinder(this, 1))
            )
        getViewModel().userUIGroupVisibility.observe(
            this,
            ObserverAdapter(1, AnalyticsStateBinder(this, 2))
        )
        getViewModel().logsUIGroupVisibility.observe(
            this,
            ObserverAdapter(1, AnalyticsStateBinder(this, 3))
        )
        getViewModel().userIdSwitchState.observe(
            this,
            ObserverAdapter(1, AnalyticsStateBinder(this, 4))
        )
        getViewModel().crashTrackingSwitchState.observe(
            this,
            ObserverAdapter(1, AnalyticsStateBinder(this, 5))
        )
        getViewModel().usageTrackingSwitchState
            .observe(
                this,
                ObserverAdapter(1, AnalyticsStateBinder(this, 6))
            )
        getViewModel().logsSwitchState.observe(
            this,
            ObserverAdapter(1, AnalyticsStateBinder(this, 0))
        )
        // Each control gets a separate AnalyticsSwitchListener index (0 to 3). Listeners are
        // attached after the observers are registered.
        userIdCheckBox.setOnCheckedChangeListener(AnalyticsSwitchListener(this, 0))
        crashTrackingSwitch.setOnCheckedChangeListener(AnalyticsSwitchListener(this, 1))
        usageTrackingSwitch.setOnCheckedChangeListener(AnalyticsSwitchListener(this, 2))
        logsSwitch.setOnCheckedChangeListener(AnalyticsSwitchListener(this, 3))
    }

    companion object {
        const val defaultFlag = 0
    }
}
