package app.creation.ui;

// Member injector of TaskRecurringBottomSheet, implemented by the fragment component; the sheet has no injected fields.
public interface TaskRecurringComponent {
}
