package app.shared;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The wrapper around the search field of the log dialog (layout dialog_log). */
public final class SearchWrapperBinding implements ViewBinding {

    @NonNull
    public final View root;

    private SearchWrapperBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static SearchWrapperBinding bind(@NonNull View view) {
        return new SearchWrapperBinding(view);
    }
}
