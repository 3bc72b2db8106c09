/*
 * Activity-retained component that holds the application component and a memoized
 * retained-lifecycle provider. The activity components it builds receive this instance as their
 * retained parent, and ActivityRetainedCBuilder makes a new one per build.
 */
package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;

public final class ViewModelCImpl extends ActivityComponentBase implements ActivityRetainedComponent {
    public final AppComponentImpl appComponent;

    public final Provider<Object> viewModelProvider;

    /**
     * Same reference as this; handed to each activity builder.
     */
    public final ViewModelCImpl self = this;

    public ViewModelCImpl(AppComponentImpl appComponentImpl) {

        this.appComponent = appComponentImpl;

        // The raw provider would build a new lifecycle on each get, so it is handed to
        // DoubleCheck.provider instead.
        this.viewModelProvider = DoubleCheck.provider(new ViewModelInstanceProvider());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        // A new builder per call, each tying the activity component to this instance.
        return new ActivityRetainedComponentImpl.ActivityCBuilder(appComponent, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        // Returns the same lifecycle object on every call for a given component.
        return (ActivityRetainedLifecycle) viewModelProvider.get();
    }

    // Builds the activity-retained component that ActivityRetainedComponentManager keeps per activity.
    public static final class ActivityRetainedCBuilder implements ActivityRetainedComponentBuilder {
        public final AppComponentImpl appComponent;

        public ActivityRetainedCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ActivityRetainedComponentBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
            // The holder is ignored; the builder returns itself so calls can be chained.
            return this;
        }

        @Override
        public ActivityRetainedComponent build() {
            // Each build yields a separate component with its own lifecycle.
            return new ViewModelCImpl(appComponent);
        }
    }
}
