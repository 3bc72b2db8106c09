package app.todolist.callbacks;

// Member injector of ShowAllTasksScreen, implemented by the fragment component; the screen has no injected fields.
public interface ShowAllTasksComponent {
}
