package app.todolist.callbacks;

// Member injector of MembersBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface HiltViewCallback {
}
