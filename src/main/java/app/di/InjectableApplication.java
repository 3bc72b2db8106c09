package app.di;

import android.app.Application;

import com.zoho.mail.task.ToDoApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;

import generated.GeneratedComponentOwner;

import suppliers.IndexedSupplier;

public abstract class InjectableApplication extends Application implements GeneratedComponentOwner {

    public final ApplicationComponentManager componentManager;
    public boolean injected = false;

    public InjectableApplication() {
        this.componentManager = new ApplicationComponentManager(new IndexedSupplier(4, this));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            ApplicationComponentEntry component = (ApplicationComponentEntry) generatedComponent();
            ToDoApplication application = (ToDoApplication) this;
            component.getClass();
        }
        super.onCreate();
    }
}
