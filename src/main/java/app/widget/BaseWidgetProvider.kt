/*
 * onReceive runs inject before handing the broadcast to AppWidgetProvider, so the callbacks it
 * dispatches can use the repository. inject checks a volatile flag and checks it again under a
 * private lock, so concurrent first broadcasts inject once and later ones skip the lock.
 */
package app.widget

import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import app.di.AppComponentImpl
import com.zoho.mail.task.features.datasync.repository.DataRepository
import com.zoho.mail.task.features.widgets.TodayListWidget
import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager

// Base of the Today widget's provider: before a broadcast is handled, the provider gets its repository from the application's component, once.
abstract class BaseWidgetProvider : AppWidgetProvider() {

    @Volatile
    private var injected = false
    private val injectedLock = Any()

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null context throws NullPointerException here, before any injection or dispatch.
        inject(context!!)
        super.onReceive(context, intent)
    }

    protected fun inject(context: Context) {
        if (!injected) {
            synchronized(injectedLock) {
                if (!injected) {
                    // The casts require the generated component to be AppComponentImpl and this
                    // provider to be a TodayListWidget. The flag is set only after the assignment,
                    // so a throw leaves it false and the next broadcast retries.
                    val appComponent = BroadcastReceiverComponentManager.generatedComponent(context) as AppComponentImpl
                    (this as TodayListWidget).repository = appComponent.dataRepositoryProvider.get() as DataRepository
                    injected = true
                }
            }
        }
    }
}
