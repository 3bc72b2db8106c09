package app.di;

// Member injector of ToDoApplication, implemented by the application component; it has no injected fields.
public interface ApplicationInjector {
}
