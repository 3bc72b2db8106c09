/*
 * Binds the sync screen: four status rows of one shared binding type plus a continue button with
 * its label. bind finds all six children as plain views first. Only then does it wrap each of the
 * four rows with SyncProgressItemBinding.bind, so a row's own children are checked after every
 * top-level id is present. getRoot returns the LinearLayout root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The first-run sync screen (layout data_sync_screen): a row each for contacts, groups, tags and the new-user setup, and the continue button. */
public final class DataSyncScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    /**
     * All four status fields use the same binding class and differ only by the id each was found
     * under: contact_status, group_status, tag_status and progress_activity.
     */
    @NonNull
    public final SyncProgressItemBinding contactStatus;

    @NonNull
    public final SyncProgressItemBinding groupStatus;

    @NonNull
    public final SyncProgressItemBinding tagStatus;

    @NonNull
    public final SyncProgressItemBinding progressActivity;

    /**
     * Typed RelativeLayout, so the view under button_view must be one.
     */
    @NonNull
    public final RelativeLayout buttonView;

    @NonNull
    public final TextView buttonText;

    private DataSyncScreenBinding(@NonNull LinearLayout root, @NonNull SyncProgressItemBinding contactStatus,
            @NonNull SyncProgressItemBinding groupStatus, @NonNull SyncProgressItemBinding tagStatus,
            @NonNull SyncProgressItemBinding progressActivity, @NonNull RelativeLayout buttonView,
            @NonNull TextView buttonText) {
        this.root = root;
        this.contactStatus = contactStatus;
        this.groupStatus = groupStatus;
        this.tagStatus = tagStatus;
        this.progressActivity = progressActivity;
        this.buttonView = buttonView;
        this.buttonText = buttonText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DataSyncScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // There is no attach flag, so the screen is inflated detached, with parent used only for
        // layout parameters.
        return bind(inflater.inflate(R.layout.data_sync_screen, parent, false));
    }

    // Looks up every row and the button; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static DataSyncScreenBinding bind(@NonNull View view) {
        // The rows are fetched as plain Views because they are wrapped later, in the constructor
        // call. id is updated before each lookup, so the exception names the first absent child,
        // such as tag_status when the contact and group rows exist but the tag row does not.
        int id = R.id.contact_status;
        View contactStatus = ViewBindings.findChildViewById(view, id);
        if (contactStatus != null) {
            id = R.id.group_status;
            View groupStatus = ViewBindings.findChildViewById(view, id);
            if (groupStatus != null) {
                id = R.id.tag_status;
                View tagStatus = ViewBindings.findChildViewById(view, id);
                if (tagStatus != null) {
                    id = R.id.progress_activity;
                    View progressActivity = ViewBindings.findChildViewById(view, id);
                    if (progressActivity != null) {
                        id = R.id.button_view;
                        RelativeLayout buttonView = ViewBindings.findChildViewById(view, id);
                        if (buttonView != null) {
                            id = R.id.button_text;
                            TextView buttonText = ViewBindings.findChildViewById(view, id);
                            if (buttonText != null) {
                                // Arguments are evaluated left to right, so the row bindings are
                                // made in the order contact, group, tag, progress, and an
                                // exception from one prevents the later ones.
                                return new DataSyncScreenBinding((LinearLayout) view,
                                        SyncProgressItemBinding.bind(contactStatus), SyncProgressItemBinding.bind(groupStatus),
                                        SyncProgressItemBinding.bind(tagStatus), SyncProgressItemBinding.bind(progressActivity),
                                        buttonView, buttonText);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six top-level lookups returned null.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
