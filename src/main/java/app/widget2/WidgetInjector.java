package app.widget2;

// Member injector of TodayListWidgetService, implemented by the service component.
public interface WidgetInjector {
}
