package app.notifications;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** A row of a text or icon view beside an avatar (item_org_contact, layout_minitask_chooser_item); kind tells the layouts apart. */
public final class ItemBinding implements ViewBinding {

    @NonNull
    public final ViewGroup root;

    @NonNull
    public final View textView;

    @NonNull
    public final View imageView;

    public final int kind;

    public ItemBinding(@NonNull ViewGroup root, @NonNull View textView, @NonNull View imageView, int kind) {
        this.root = root;
        this.textView = textView;
        this.imageView = imageView;
        this.kind = kind;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }
}
