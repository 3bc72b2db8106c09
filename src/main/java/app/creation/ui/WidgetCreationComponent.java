package app.creation.ui;

// Member injector of WidgetFullCreationScreen, implemented by the fragment component; the screen has no injected fields.
public interface WidgetCreationComponent {
}
