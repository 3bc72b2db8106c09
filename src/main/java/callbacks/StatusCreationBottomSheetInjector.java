package callbacks;

// Member injector of StatusCreationBottomSheet, implemented by the fragment component; the screen has no injected fields.
public interface StatusCreationBottomSheetInjector {
}
