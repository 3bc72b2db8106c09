package app.creation.ui;

// Member injector of TagsBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface TagsSheetEntryPoint {
}
