package app.taskdetail.ui;

// Member injector of MultipleAssigneeBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface SyncParams {
}
