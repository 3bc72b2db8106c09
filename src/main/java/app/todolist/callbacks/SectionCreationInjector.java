package app.todolist.callbacks;

// Member injector of SectionCreationBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface SectionCreationInjector {
}
