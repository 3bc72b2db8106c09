/*
 * Binds an included loading row to its rotating image. The root is the given view, kept as a plain
 * View.
 */
package includes;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** An included loading row: the row itself (layout) and its rotating image (progressBar). */
public final class ProgressBinding implements ViewBinding {

    @NonNull
    public final View layout;

    @NonNull
    public final ImageView progressBar;

    private ProgressBinding(@NonNull View layout, @NonNull ImageView progressBar) {
        this.layout = layout;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return layout;
    }

    @NonNull
    public static ProgressBinding bind(@NonNull View view) {
        // The only required child is progress_image. If it is absent, the NullPointerException
        // carries its full resource name in the package:type/entry form from getResourceName.
        int id = R.id.progress_image;
        ImageView progressBar = ViewBindings.findChildViewById(view, id);
        if (progressBar != null) {
            return new ProgressBinding(view, progressBar);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
