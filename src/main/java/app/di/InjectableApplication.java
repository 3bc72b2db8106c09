/*
 * Application base that creates the application component on demand through Hilt's manager and
 * touches it once, before the platform onCreate runs.
 */
package app.di;

import android.app.Application;

import com.zoho.mail.task.ToDoApplication;

import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableApplication extends Application implements GeneratedComponentManager<Object> {

    public final ApplicationComponentManager componentManager;
    public boolean injected = false;

    public InjectableApplication() {
        // The lambda delays building AppComponentImpl until the manager first asks for it.
        this.componentManager = new ApplicationComponentManager(() -> new AppComponentImpl(new ApplicationContextModule(this)));
    }

    @Override
    public final Object generatedComponent() {
        return this.componentManager.generatedComponent();
    }

    @Override
    public void onCreate() {
        if (!injected) {
            injected = true;
            // The flag makes this run only once. The casts throw if the component or the
            // application is of another type, and nothing is injected.
            ApplicationInjector component = (ApplicationInjector) generatedComponent();
            ToDoApplication application = (ToDoApplication) this;
            component.getClass();
        }
        super.onCreate();
    }
}
