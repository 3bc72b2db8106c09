package app.reminder.listeners;

// Member injector of ReminderBottomSheetFragment, implemented by the fragment component; the sheet has no injected fields.
public interface NestedListViewHolder {
}
