package app.di;

import app.widget2.WidgetInjector;

import generated.GeneratedComponentMarker;

public final class FragmentCImpl implements WidgetInjector, GeneratedComponentMarker {
    public final AppComponentImpl appComponent;

    public FragmentCImpl(AppComponentImpl appComponentImpl) {
        this.appComponent = appComponentImpl;
    }
}
