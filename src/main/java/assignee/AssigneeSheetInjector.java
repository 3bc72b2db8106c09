package assignee;

// Member injector of CreationAssigneeBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface AssigneeSheetInjector {
}
