/*
 * Receives app-shortcut launches and forwards them to MainActivity, while carrying the Hilt wiring
 * an injected activity needs. componentManager lazily builds one ActivityComponentManager, which
 * generatedComponent, the view-model factory and onCreateWithHolder all share. onCreate first sets
 * up the saved-state holder, then sets the layout, and handles the launching intent only on a
 * fresh start. onNewIntent handles intents that arrive later, and onDestroy clears the holder.
 */
package com.zoho.mail.task.features.creation.view

import E4.AppContext
import app.di.ActivityRetainedComponentImpl
import app.di.ContextAvailableListener
import app.di.DataSourceFactories
import android.app.TaskStackBuilder
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.lifecycle.ViewModelProvider
import com.zoho.mail.task.MainActivity
import dagger.hilt.EntryPoints
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint
import dagger.hilt.android.internal.managers.ActivityComponentManager
import dagger.hilt.android.internal.managers.SavedStateHandleHolder
import dagger.hilt.internal.GeneratedComponentManager
import account.flows.AuthManager

class ShortcutHostActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    /**
     * Set only when the application is a GeneratedComponentManager, so onDestroy has to allow for
     * it being null.
     */
    var savedStateHandleHolder: SavedStateHandleHolder? = null
    /**
     * Volatile together with the double-checked lock in componentManager, so a thread that sees a
     * non-null manager sees it fully built.
     */
    @Volatile
    var activityComponentManager: ActivityComponentManager? = null
    val componentManagerLock = Any()
    var injected = false

    init {
        // Registered in the constructor so the listener is in place before the context becomes
        // available, ahead of onCreate.
        addOnContextAvailableListener(ContextAvailableListener(this, 3))
    }

    /**
     * The unlocked check spares the lock on later calls. The second check, inside the lock, stops
     * two threads from each building a manager.
     */
    fun componentManager(): ActivityComponentManager {
        if (activityComponentManager == null) {
            synchronized(componentManagerLock) {
                if (activityComponentManager == null) {
                    activityComponentManager = ActivityComponentManager(this)
                }
            }
        }
        return activityComponentManager!!
    }

    override fun generatedComponent(): Any {
        return componentManager().generatedComponent()
    }

    /**
     * Built anew on each read. Hilt's view-model keys and component builder are combined with the
     * default factory, which handles view models outside those keys.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory get() {
        val defaultViewModelProviderFactory = super.defaultViewModelProviderFactory
        val entryPoint =
            EntryPoints.get(this, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint::class.java) as ActivityRetainedComponentImpl
        val viewModelKeys = entryPoint.getViewModelKeys()
        val activityRetainedComponent = entryPoint.viewModelComponent
        val appComponent = entryPoint.appComponent
        val componentFactory = DataSourceFactories.ViewModelCBuilder(appComponent, activityRetainedComponent)
        return HiltViewModelFactory(viewModelKeys, defaultViewModelProviderFactory, componentFactory)
    }

    /**
     * super.onCreate runs here, so onCreate must not call it a second time.
     */
    fun onCreateWithHolder(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (application is GeneratedComponentManager<*>) {
            val holder = componentManager().getSavedStateHandleHolder()
            savedStateHandleHolder = holder
            if (holder.isInvalid) {
                holder.setExtras(defaultViewModelCreationExtras)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        onCreateWithHolder(savedInstanceState)
        setContentView(2131558439)
        // A non-null bundle means the activity is being recreated; handling the intent again would
        // start MainActivity a second time.
        if (savedInstanceState == null) {
            handleShortcutIntent(intent)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        val holder = savedStateHandleHolder
        if (holder != null) {
            holder.clear()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleShortcutIntent(intent)
    }

    fun handleShortcutIntent(intent: Intent) {
        // Any other intent is ignored, and the activity only shows its layout.
        if (intent.action == Intent.ACTION_VIEW && intent.getStringExtra(ShortcutManagerCompat.EXTRA_SHORTCUT_ID) == "compose") {
            if (AuthManager.isSignedIn()) {
                val context = AppContext.currentContext()
                val mainIntent = Intent(context, MainActivity::class.java)
                mainIntent.putExtra("LOAD_FRAGMENT", "quick_creation_bs")
                mainIntent.putExtra("bucketKey", "today")
                val builder = TaskStackBuilder.create(AppContext.currentContext())
                // Places MainActivity's declared parent activities below it, so Back leaves it as
                // if it had been opened inside the app.
                builder.addNextIntentWithParentStack(mainIntent)
                builder.startActivities()
            } else {
                val mainIntent = Intent(this, MainActivity::class.java)
                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivity in the task is brought
                // forward and receives the intent, instead of a new instance being stacked.
                mainIntent.flags =
                    Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                startActivity(mainIntent)

            }
        }
    }
}
