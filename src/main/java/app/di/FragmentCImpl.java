/*
 * Service component holding only the application component. It serves as the widget injector and
 * is built by ServiceCBuilder.
 */
package app.di;

import app.widget2.WidgetInjector;

import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.internal.GeneratedComponent;
import android.app.Service;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;

public final class FragmentCImpl implements ServiceComponent, WidgetInjector, GeneratedComponent {
    public final AppComponentImpl appComponent;

    public FragmentCImpl(AppComponentImpl appComponentImpl) {
        this.appComponent = appComponentImpl;
    }

    // Builds the service component for ServiceComponentManager.
    public static final class ServiceCBuilder implements ServiceComponentBuilder {
        public final AppComponentImpl appComponent;

        public ServiceCBuilder(AppComponentImpl appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public ServiceComponentBuilder service(Service service) {
            // The service is ignored; returning this lets calls be chained.
            return this;
        }

        @Override
        public ServiceComponent build() {
            // A new component per build, each sharing the one application component.
            return new FragmentCImpl(appComponent);
        }
    }
}
