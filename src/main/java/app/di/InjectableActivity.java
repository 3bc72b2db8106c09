package app.di;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.zoho.mail.task.MainActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import factories.ViewModelComponentProvider;

import generated.GeneratedComponentOwner;

import hilt.HiltEntryPoint;
import hilt.HiltViewModelFactory;

import lookup.EntryPointLookup;

import state.ToolbarBinding;

import java.util.Set;

public abstract class InjectableActivity extends AppCompatActivity implements GeneratedComponentOwner {

    public ToolbarBinding stateHolder;
    public volatile ActivityComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    public boolean injected = false;

    public InjectableActivity() {
        // Registered in the constructor so it is in place before the context becomes available.
        // The cast means only MainActivity can construct this class without a ClassCastException.
        this.addOnContextAvailableListener(new ContextAvailableListener((MainActivity) this, 0));
    }

    public final ActivityComponentManager getComponentManager() {
        // Double-checked locking. The volatile field keeps the unlocked read from seeing a
        // half-built manager, and the lock ensures only one manager is created.
        if (componentManager == null) {
            Object lock;
            lock = this.componentManagerLock;
            synchronized (lock) {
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
        // Looks up the retained component to supply the view model keys and both parent components
        // for the factory.
        ActivityRetainedComponentImpl activityRetained = (ActivityRetainedComponentImpl) ((HiltEntryPoint) EntryPointLookup.get(this, HiltEntryPoint.class));
        Set viewModelKeys = activityRetained.viewModelKeys();
        ViewModelCImpl viewModelComponent = activityRetained.viewModelComponent;
        AppComponentImpl appComponent = activityRetained.appComponent;
        ViewModelComponentProvider viewModelComponentProvider = new ViewModelComponentProvider(2, appComponent, viewModelComponent);
        // Throws NullPointerException here if the default factory is null, before it is handed on.
        defaultViewModelProviderFactory.getClass();
        return new HiltViewModelFactory(viewModelKeys, defaultViewModelProviderFactory, viewModelComponentProvider);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The holder is fetched only when the application owns a generated component. Existing
        // extras are kept rather than overwritten.
        if (getApplication() instanceof GeneratedComponentOwner) {
            ToolbarBinding holder = getComponentManager().getSavedStateHandleHolder();
            this.stateHolder = holder;
            if (holder.extras == null) {
                holder.extras = getDefaultViewModelCreationExtras();
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        ToolbarBinding holder = this.stateHolder;
        if (holder != null) {
            // Extras are cleared on destroy. If onCreate skipped the holder, stateHolder stays
            // null and nothing happens.
            holder.extras = null;
        }
    }
}
