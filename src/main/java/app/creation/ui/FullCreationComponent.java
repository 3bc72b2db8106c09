package app.creation.ui;

// Member injector of FullCreationScreen, implemented by the fragment component; the screen has no injected fields.
public interface FullCreationComponent {
}
