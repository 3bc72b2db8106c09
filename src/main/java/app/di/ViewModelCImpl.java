package app.di;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;

public final class ViewModelCImpl extends ActivityComponentBase implements ActivityRetainedComponent {
    public final AppComponentImpl appComponent;

    public final Provider<Object> viewModelProvider;

    public final ViewModelCImpl self = this;

    public ViewModelCImpl(AppComponentImpl appComponentImpl) {

        this.appComponent = appComponentImpl;

        // The raw provider would build a new lifecycle on each get, so it is handed to
        // DoubleCheck.provider instead.
        this.viewModelProvider = DoubleCheck.provider(new ViewModelInstanceProvider());
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
        return new ActivityCBuilder(appComponent, self);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
        return (ActivityRetainedLifecycle) viewModelProvider.get();
    }
}
