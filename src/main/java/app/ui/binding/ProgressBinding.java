package app.ui.binding;

import android.view.View;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** An included progress view (layout progress); its callers only show or hide the root. */
public final class ProgressBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    private ProgressBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new ProgressBinding(view);
    }
    public View rowLayout;

    public ImageView icon;

    public TextView title;

    // A progress row (layout progress_row): the row itself, its status icon and its title.
    @NonNull
    public static ProgressBinding bindRow(@NonNull View view) {
        int id = R.id.icon;
        ImageView icon = ViewBindings.findChildViewById(view, id);
        if (icon != null) {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(view, id);
            if (title != null) {
                ProgressBinding binding = new ProgressBinding(view);
                binding.rowLayout = view;
                binding.icon = icon;
                binding.title = title;
                return binding;
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public View syncLayout;

    public ImageView syncImage;

    // The sync indicator (layout sync_progress): the layout itself and its spinning image.
    @NonNull
    public static ProgressBinding bindSync(@NonNull View view) {
        int id = R.id.sync_image;
        ImageView syncImage = ViewBindings.findChildViewById(view, id);
        if (syncImage != null) {
            ProgressBinding binding = new ProgressBinding(view);
            binding.syncLayout = view;
            binding.syncImage = syncImage;
            return binding;
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
