/*
 * Lets the user choose, for one home-screen widget, between the today and delayed lists and
 * between compact and detailed view, and stores those choices per widget id. onCreate sets up the
 * dependency component, marks the result as cancelled, binds the layout and reads the widget id
 * from the launching intent. A user who is not signed in is sent to MainActivity instead.
 * Otherwise the stored settings for that id fill listType, compactMode and labelId, and the radio
 * buttons and switch then change these fields in place. The save menu item runs saveSettings,
 * which writes the fields under keys that end in the widget id and starts a widget update in
 * lifecycleScope.
 */
package com.zoho.mail.task.features.widgets

import account.flows.AuthManager
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.support.v4.media.session.a_2
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Menu
import android.view.View
import android.view.MenuItem
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.ScrollView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.edit
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.android.material.textview.MaterialTextView
import com.zoho.mail.task.MainActivity
import com.zoho.mail.task.R
import com.zoho.mail.task.ToDoApplication
import com.zoho.mail.task.features.datasync.repository.DataRepository
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.managers.ActivityComponentManager
import databinding.ActivityWidgetConfigurationBinding
import app.di.ActivityRetainedComponentImpl
import app.di.DataSourceFactories
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.ui.binding.ProgressBinding
import app.widget.WidgetAdapterUpdateCoroutine
import androidx.viewbinding.ViewBindings
import util.ViewUtils

class WidgetConfigurationActivity : AppCompatActivity(), GeneratedComponentManager<Any> {
    /**
     * Set from the launching intent in onCreate and used as the suffix of every preference key, so
     * widget 42 writes appwidget_42, view_mode_42 and view_id_42.
     */
    var appWidgetId: Int = AppWidgetManager.INVALID_APPWIDGET_ID
    @Inject
    lateinit var repository: DataRepository

    /**
     * Filled by initialize only when the application is itself a component manager, and cleared in
     * onDestroy.
     */
    private var savedStateHolder: SavedStateHandleHolder? = null

    @Volatile
    private var componentManager: ActivityComponentManager? = null

    private val lock = Any()
    var injected = false

    /**
     * Runs when a context first becomes available, before onCreate's body; the injected flag keeps
     * a later context callback from replacing repository.
     */
    init {
        addOnContextAvailableListener {
            if (!injected) {
                injected = true
                repository = (generatedComponent() as ActivityRetainedComponentImpl).appComponent.dataRepositoryProvider.get() as DataRepository
            }
        }
    }

    /**
     * Defaults used until onCreate reads the stored values; nothing in the UI changes labelId, so
     * saveSettings writes back the value that was read.
     */
    var listType: String = "today"
    var compactMode: Boolean = true
    private var labelId: String = "1"

    /**
     * Back press only finishes, and the result stays RESULT_CANCELED because onCreate set it
     * first.
     */
    private val backPressedCallback = object : androidx.activity.OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            finish()
        }
    }

    fun componentManager(): ActivityComponentManager {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentManager(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * Called first from onCreate: runs the platform onCreate, then takes the saved-state holder
     * and gives it the default creation extras if it has none yet.
     */
    fun initialize(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().savedStateHandleHolder
            savedStateHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Wraps the default factory in a HiltViewModelFactory, so view models whose keys are in
     * viewModelKeys are built through ViewModelCBuilder from the app and view-model components,
     * and other classes fall back to defaultFactory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() {
            val defaultFactory = super.defaultViewModelProviderFactory

            val entryPoint = EntryPoints.get(
                this,
                HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint::class.java
            ) as ActivityRetainedComponentImpl

            val viewModelKeys = entryPoint.viewModelKeys
            val viewModelComponent = entryPoint.viewModelComponent
            val appComponent = entryPoint.appComponent

            val switchingProvider = DataSourceFactories.ViewModelCBuilder(
                appComponent,
                viewModelComponent
            )

            return HiltViewModelFactory(
                viewModelKeys,
                defaultFactory,
                switchingProvider
            )
        }

    fun saveSettings() {
        val listType = this.listType
        val viewMode = if (compactMode) "compact" else "detailed"
        val labelId = this.labelId

        // Any listType other than delayed takes the today branch, so exactly one of the two list
        // names and one of the two mode names are passed to a_2.a on each save.
        if(listType == "delayed") {
            a_2.a("Delayed_Widget-Widgets", hashMapOf<String, String>())
        }
        else {
            a_2.a("Today_Widget-Widgets", hashMapOf<String, String>())
        }

        if(viewMode == "compact") {
            a_2.a("Compact_Widget-Widgets", hashMapOf<String, String>())
        }
        else {
            a_2.a("Detailed_Widget-Widgets", hashMapOf<String, String>())
        }

        // Each key carries the widget id, so several widgets keep separate settings; if
        // getPreferences returns null, nothing is stored but the update below still launches.
        ViewUtils.getPreferences(this)?.edit {
            putString("appwidget_$appWidgetId", listType)
        }
        ViewUtils.getPreferences(this)?.edit {
            putString("view_mode_$appWidgetId", viewMode)
        }
        ViewUtils.getPreferences(this)?.edit {
            putString("view_id_$appWidgetId", labelId)
        }

        // The update gets the local copies taken at the start of this method, so later taps do not
        // change it, and lifecycleScope cancels it if the activity is destroyed first.
        lifecycleScope.launch {
            WidgetAdapterUpdateCoroutine(this@WidgetConfigurationActivity, listType, viewMode, labelId).invoke(this)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        initialize(savedInstanceState)

        // Set before any early return, so finishing on a bad id, on a signed-out user or on back
        // press leaves the configuration cancelled.
        setResult(RESULT_CANCELED)
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Binds the layout by hand; the first required view that is missing aborts with its resource name
        val view = layoutInflater.inflate(2131558659, null, false)
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        // Views checked only for presence are not kept; only the switch, the two radios and the
        // toolbar go into the binding.
        ViewBindings.findChildViewById(view, 2131362052) as AppBarLayout? ?: missingView(2131362052)
        ViewBindings.findChildViewById(view, 2131362206) as MaterialTextView? ?: missingView(2131362206)
        val slideButton = ViewBindings.findChildViewById(view, 2131362207) as SwitchCompat?
            ?: missingView(2131362207)
        val delayedRadio = ViewBindings.findChildViewById(view, 2131362323) as RadioButton?
            ?: missingView(2131362323)
        ViewBindings.findChildViewById(view, 2131362585) as MaterialTextView? ?: missingView(2131362585)
        ViewBindings.findChildViewById(view, 2131362651) as LinearLayout? ?: missingView(2131362651)
        ViewBindings.findChildViewById(view, 2131362698) as MaterialTextView? ?: missingView(2131362698)
        // The included layout is bound separately with ProgressBinding.
        val includedView = ViewBindings.findChildViewById<View>(view, 2131362964) ?: missingView(2131362964)
        ProgressBinding.bind(includedView)
        ViewBindings.findChildViewById(view, 2131363330) as MaterialTextView? ?: missingView(2131363330)
        ViewBindings.findChildViewById(view, 2131363375) as TextView? ?: missingView(2131363375)
        val todayRadio = ViewBindings.findChildViewById(view, 2131363381) as RadioButton?
            ?: missingView(2131363381)
        val toolbar = ViewBindings.findChildViewById(view, 2131363385) as MaterialToolbar?
            ?: missingView(2131363385)
        ViewBindings.findChildViewById<View>(view, 2131363437) ?: missingView(2131363437)
        ViewBindings.findChildViewById<View>(view, 2131363438) ?: missingView(2131363438)
        ViewBindings.findChildViewById(view, 2131363469) as ConstraintLayout? ?: missingView(2131363469)

        // The cast expects the inflated root to be a ScrollView; any other root throws
        // ClassCastException here.
        val root = view as ScrollView
        val binding = ActivityWidgetConfigurationBinding(root, slideButton, delayedRadio, todayRadio, toolbar)
        setContentView(root)
        setSupportActionBar(toolbar)

        toolbar.setNavigationOnClickListener {
            finish()
        }

        // A missing intent or missing extras yield INVALID_APPWIDGET_ID, which ends the activity
        // on the next check.
        appWidgetId = intent?.extras?.getInt(
            AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish()
            return
        }

        // Check if user is signed in
        if (!AuthManager.isSignedIn()) {
            // The widget id is passed on so MainActivity learns which widget was being configured,
            // and this activity then finishes with the cancelled result.
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
            }
            startActivity(intent)
            finish()
            return
        }

        // Stored settings are read back, so reopening the screen shows the current choice; a
        // missing label id becomes 1, and compactMode is true only when the stored mode is exactly
        // compact.
        listType = ViewUtils.getListType(this, appWidgetId)
        labelId = ViewUtils.getPreferences(this)?.getString("view_id_$appWidgetId", "1")
            ?: "1"

        compactMode = ViewUtils.getViewMode(this, appWidgetId) == "compact"

        bindListType(binding, listType)

        slideButton.isChecked = compactMode

        // Each listener sets both radios explicitly, so the pair stays exclusive, and records the
        // matching listType.
        binding.todayRadio.setOnClickListener {
            listType = "today"
            binding.todayRadio.isChecked = true
            binding.delayedRadio.isChecked = false
        }

        binding.delayedRadio.setOnClickListener {
            listType = "delayed"
            binding.todayRadio.isChecked = false
            binding.delayedRadio.isChecked = true
        }

        slideButton.setOnCheckedChangeListener { _, isChecked ->
            compactMode = isChecked

        }

        // If the stored list type matched neither today nor delayed, bindListType left both radios
        // unchecked, so today is shown checked while listType keeps the stored value until a radio
        // is tapped.
        if (!binding.todayRadio.isChecked && !binding.delayedRadio.isChecked) {
            binding.todayRadio.isChecked = true
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.activity_widget_configuration, menu)

        // Only the first menu item is recoloured: its title becomes the save string with a
        // primary_blue span over its whole length.
        val menuItem = menu?.getItem(0)

        val title = getString(R.string.save)
        val spannable = SpannableString(title)
        spannable.setSpan(
            ForegroundColorSpan(ContextCompat.getColor(ToDoApplication.appContext, R.color.primary_blue)),
            0,
            spannable.length,
            0
        )

        menuItem?.title = spannable

        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the saved-state holder taken in initialize, if there was one.
        savedStateHolder?.clear()
    }

    companion object {
        /**
         * Checks exactly one radio for today or delayed; any other value leaves both unchecked.
         */
        fun bindListType(binding: ActivityWidgetConfigurationBinding, listType: String) {
            binding.todayRadio.isChecked = listType == "today"
            binding.delayedRadio.isChecked = listType == "delayed"
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Only action_save is handled here; saveSettings neither finishes the activity nor sets a
        // result.
        if(item.itemId == R.id.action_save) {
            saveSettings()
            return true
        }
        return super.onOptionsItemSelected(item)

    }
}
