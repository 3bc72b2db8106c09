/*
 * Activity base that lazily creates one Hilt activity component manager, exposes its component and
 * supplies a view-model factory built from the activity-retained component. The constructor
 * registers the id-0 context listener, which reads the injected flag declared here. onCreate binds
 * the saved-state holder when the application hosts a generated component, and onDestroy clears
 * that holder.
 */
package app.di;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.mail.task.MainActivity;

import dagger.hilt.EntryPoints;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.internal.GeneratedComponentManager;

import java.util.Map;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentManager<Object> {

    /**
     * Null until onCreate finds a component-managing application; onDestroy checks for that.
     */
    public SavedStateHandleHolder stateHolder;
    /**
     * Volatile so that a manager created under the lock is fully visible to threads that read it
     * without locking.
     */
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // The cast requires every instance to be a MainActivity; any other subclass throws
        // ClassCastException during construction.
        this.addOnContextAvailableListener(new ContextAvailableListener((MainActivity) this, 0));
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            Object lock;
            lock = this.componentManagerLock;
            synchronized (lock) {
                // Checked again under the lock so two racing threads can't both create a manager.
                if (componentManager == null) {
                    componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        ViewModelProvider.Factory defaultViewModelProviderFactory = super.getDefaultViewModelProviderFactory();
        // The entry point must be implemented by ActivityRetainedComponentImpl, or this cast
        // fails.
        ActivityRetainedComponentImpl activityRetained = (ActivityRetainedComponentImpl) EntryPoints.get(this, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint.class);
        Map<Class<?>, Boolean> viewModelKeys = activityRetained.getViewModelKeys();
        ViewModelCImpl viewModelComponent = activityRetained.viewModelComponent;
        AppComponentImpl appComponent = activityRetained.appComponent;
        DataSourceFactories.ViewModelCBuilder viewModelComponentProvider = new DataSourceFactories.ViewModelCBuilder(appComponent, viewModelComponent);
        // Throws NullPointerException here if the base factory is null, before it is wrapped.
        defaultViewModelProviderFactory.getClass();
        // The Hilt factory creates the listed view-model classes and hands every other class to
        // the base factory.
        return new HiltViewModelFactory(viewModelKeys, defaultViewModelProviderFactory, viewModelComponentProvider);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getApplication() instanceof GeneratedComponentManager) {
            SavedStateHandleHolder holder = getComponentManager().getSavedStateHandleHolder();
            this.stateHolder = holder;
            // Extras are set only while the holder is invalid, so a valid holder keeps the extras
            // it already has.
            if (holder.isInvalid()) {
                holder.setExtras(getDefaultViewModelCreationExtras());
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        SavedStateHandleHolder holder = this.stateHolder;
        if (holder != null) {
            holder.clear();
        }
    }
}
