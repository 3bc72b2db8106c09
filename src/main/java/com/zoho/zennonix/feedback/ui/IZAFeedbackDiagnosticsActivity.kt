/*
 * Shows a read-only list of recorded entries in a themed, localized, edge-to-edge screen. The
 * boolean intent extra "isLogs" picks one of the registry's two lists to load into the shared
 * DiagnosticsList items and sets the toolbar title to match. The module locale is applied in both
 * attachBaseContext and applyOverrideConfiguration, and the module theme is set before
 * super.onCreate. Items are filled before the adapter is attached, and the adapter is given only
 * the activity.
 */
package com.zoho.zennonix.feedback.ui

import adapter.DiagnosticsAdapter
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.os.LocaleList
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.zennonix.util.ZennonixModule
import app.zennonix.util.LocalizedContext
import com.google.android.material.color.DynamicColors
import com.zoho.zennonix.feedback.R
import feedback.DiagnosticInfoRegistry
import screen.DiagnosticsList

class IZAFeedbackDiagnosticsActivity : AppCompatActivity() {

    lateinit var toolbar: Toolbar
    lateinit var toolbarTitle: TextView
    lateinit var toolbarBackAction: ImageView
    lateinit var diagnosisActivityListView: RecyclerView

    val diagnosticItems by lazy {
        DiagnosticsList()
    }

    /**
     * When a module locale is set, it is written into the override configuration so the override
     * cannot bring back a different locale.
     */
    override fun applyOverrideConfiguration(overrideConfiguration: Configuration) {
        ZennonixModule.locale?.let {
            overrideConfiguration.locale = it
        }
        super.applyOverrideConfiguration(overrideConfiguration)
    }

    /**
     * Builds a context whose configuration holds only the module locale, makes that list the
     * process default, and wraps the result in LocalizedContext; with no module locale, newBase is
     * wrapped unchanged.
     */
    override fun attachBaseContext(newBase: Context) {
        var tempContext = newBase

        ZennonixModule.locale?.let {
            val configuration = tempContext.resources.configuration
            val locale = LocaleList(it)
            LocaleList.setDefault(locale)
            configuration.setLocales(locale)
            tempContext = tempContext.createConfigurationContext(configuration)
        }

        super.attachBaseContext(LocalizedContext(tempContext))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val themeRes = ZennonixModule.themeRes
        if (themeRes != 0) {
            setTheme(themeRes)
            if (ZennonixModule.dynamicTheming)
                DynamicColors.applyToActivityIfAvailable(this)
        } else {
            ZennonixModule.statusBarAppearance = false
        }
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContentView(R.layout.activity_izafeedback_diagnostics)

        // The !! checks make a layout without these IDs fail here rather than later.
        diagnosisActivityListView = findViewById<RecyclerView>(R.id.diagnosisActivityListView)!!
        val rootView = findViewById<View>(R.id.diagnosisRootView)!!
        toolbar = findViewById<Toolbar>(R.id.toolbar)!!
        toolbarTitle = findViewById<TextView>(R.id.toolbar_title)!!
        toolbarBackAction = findViewById<ImageView>(R.id.toolbar_back_action)!!

        val insetsController = WindowInsetsControllerCompat(window, rootView)

        insetsController.isAppearanceLightStatusBars = ZennonixModule.statusBarAppearance
        window.setNavigationBarContrastEnforced(false)

        // Keep the content clear of the system bars while drawing edge to edge
        ViewCompat.setOnApplyWindowInsetsListener(rootView) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Top padding stays 0 because the toolbar listener below takes the status bar height
            // itself.
            view.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
            insets
        }
        ViewCompat.setOnApplyWindowInsetsListener(toolbar) { view, insets ->
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            view.setPadding(view.paddingLeft, statusBars.top, view.paddingRight, view.paddingBottom)
            insets
        }
        toolbarBackAction.apply {
            setOnClickListener {
                onBackPressed()
            }
        }
        // A missing extra defaults to true, so the logs list is shown.
        val isLogs = intent.getBooleanExtra("isLogs", true)
        if (isLogs) toolbarTitle.text = getString(R.string.recorded_logs) else toolbarTitle.text =
            getString(R.string.recorded_diagnostic)
        setSupportActionBar(toolbar)
        // The built-in title is hidden because toolbarTitle already shows the text.
        supportActionBar!!.setDisplayShowTitleEnabled(false)

        // Clearing first leaves the list holding only the chosen registry's entries.
        diagnosticItems.items.run {
            clear()
            if (isLogs) {
                addAll(DiagnosticInfoRegistry.pendingInfoList)
            } else {
                addAll(DiagnosticInfoRegistry.diagnosticInfoList)
            }
        }

        diagnosisActivityListView.layoutManager = LinearLayoutManager(this)
        diagnosisActivityListView.adapter = DiagnosticsAdapter(this)

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home item acts as back, but the super result is still returned.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {

        const val DEFAULT_MODE = 0
    }
}
