/*
 * Provider whose every get asks Hilt's lifecycle module for an activity-retained lifecycle;
 * ViewModelCImpl wraps it so one instance is reused per component.
 */
package app.di;

import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.internal.Provider;

public final class ViewModelInstanceProvider implements Provider<Object> {
    @Override // dagger.internal.Provider
    public final Object get() {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
