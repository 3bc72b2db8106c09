/*
 * Gives typed access to one sync_progress_item row: a loader image and a text. There is no inflate
 * method, so callers pass an already inflated root to bind, which finds both children and builds
 * the holder. The root is kept in the field progressAnim, which getRoot returns.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** One sync row of the data sync screen (layout sync_progress_item): its loader icon and its text. */
public final class SyncProgressItemBinding implements ViewBinding {

    @NonNull
    public final LinearLayout progressAnim;

    @NonNull
    public final ImageView progressLoader;

    @NonNull
    public final TextView progressText;

    private SyncProgressItemBinding(@NonNull LinearLayout progressAnim, @NonNull ImageView progressLoader,
            @NonNull TextView progressText) {
        this.progressAnim = progressAnim;
        this.progressLoader = progressLoader;
        this.progressText = progressText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return progressAnim;
    }

    @NonNull
    public static SyncProgressItemBinding bind(@NonNull View view) {
        // The loader is looked up before the text, so when both are absent the message names
        // progress_loader.
        int id = R.id.progress_loader;
        ImageView progressLoader = ViewBindings.findChildViewById(view, id);
        if (progressLoader != null) {
            id = R.id.progress_text;
            TextView progressText = ViewBindings.findChildViewById(view, id);
            if (progressText != null) {
                // The root must be a LinearLayout, and the cast runs only after both children are
                // found.
                return new SyncProgressItemBinding((LinearLayout) view, progressLoader, progressText);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
