/*
 * Supplies the list views for home-screen widgets through a RemoteViewsService. onCreate takes the
 * DataRepository from the service component once, before the base setup runs. Each
 * onGetViewFactory call then builds a TodayListWidgetFactory from that repository and from the
 * widget id, list type and view mode carried by the requesting intent.
 */
package com.zoho.mail.task.features.widgets.service

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.widget.RemoteViewsService
import com.zoho.mail.task.features.datasync.repository.DataRepository
import dagger.hilt.internal.GeneratedComponentManager
import dagger.hilt.android.internal.managers.ServiceComponentManager
import app.di.FragmentCImpl
import javax.inject.Inject
import app.widget2.TodayListWidgetFactory
import app.widget2.WidgetInjector

class TodayListWidgetService : RemoteViewsService(), GeneratedComponentManager<Any> {

    @Inject
    lateinit var repository: DataRepository

    @Volatile
    private var componentManager: ServiceComponentManager? = null
    private val lock = Any()
    private var injected = false

    /**
     * Creates the ServiceComponentManager once under double-checked locking, then returns its
     * component.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(lock) {
                if (componentManager == null) {
                    componentManager = ServiceComponentManager(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    override fun onCreate() {
        // Runs before super.onCreate, so repository is set before any factory is requested; the
        // flag keeps injection to one time.
        if (!injected) {
            injected = true
            val component = generatedComponent() as WidgetInjector
            val appComponent = (component as FragmentCImpl).appComponent
            repository = appComponent.dataRepositoryProvider.get() as DataRepository
        }
        super.onCreate()
    }

    override fun onGetViewFactory(intent: Intent?): RemoteViewsService.RemoteViewsFactory {
        // Missing extras fall back to INVALID_APPWIDGET_ID, today and detailed, so a bare intent
        // still yields a factory.
        val appWidgetId = intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        val listType = intent?.getStringExtra("LIST_TYPE")
            ?: "today"

        val viewMode = intent?.getStringExtra("VIEW_MODE") ?: "detailed"

        return TodayListWidgetFactory(
            this@TodayListWidgetService,
            applicationContext,
            repository,
            listType,
            viewMode,
            appWidgetId
        )
    }
}
