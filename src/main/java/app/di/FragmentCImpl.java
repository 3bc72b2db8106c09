package app.di;

import app.widget2.WidgetInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;

public final class FragmentCImpl implements ServiceComponent, WidgetInjector, GeneratedComponent {
    public final AppComponentImpl appComponent;

    public FragmentCImpl(AppComponentImpl appComponentImpl) {
        this.appComponent = appComponentImpl;
    }
}
