package app.creation.ui;

// Member injector of ShortcutHostActivity, implemented by the activity component; it has no injected fields.
public interface CreationComponent {
}
