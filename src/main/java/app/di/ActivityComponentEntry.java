package app.di;

// Member injector of MainActivity, implemented by the activity component; it has no injected fields.
public interface ActivityComponentEntry {
}
