package app.layouts;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The wrapper around the negative button of the log dialog (layout dialog_log). */
public final class NegativeWrapperBinding implements ViewBinding {

    @NonNull
    public final View root;

    private NegativeWrapperBinding(@NonNull View root) {
        this.root = root;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static NegativeWrapperBinding bind(@NonNull View view) {
        return new NegativeWrapperBinding(view);
    }
}
