/*
 * Binds the task timeline page and its nested error area. Both inflate overloads inflate detached
 * and hand the root to bind, which looks up seven children in order. Along the way bind binds the
 * error area through the nested ErrorLayoutBinding and wraps the loading view with LazyValue.bind,
 * then builds the object. A missing child at either level throws a NullPointerException naming its
 * resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

import common.LazyValue;

/** The task timeline page (layout personalization): back button, the activity list, and its loading, empty and error states. */
public final class TaskTimelineBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout parentlayout;

    @NonNull
    public final ImageView back;

    @NonNull
    public final RecyclerView list;

    /**
     * An ImageView here rather than a ProgressBar; bind resolves progress_bar with that type.
     */
    @NonNull
    public final ImageView progressBar;

    @NonNull
    public final TextView emptyText;

    @NonNull
    public final ErrorLayoutBinding errorLayout;

    /**
     * Holds what LazyValue.bind returns for the loading_layout view, not the view itself.
     */
    @NonNull
    public final LazyValue loadingLayout;

    private TaskTimelineBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout parentlayout,
            @NonNull ImageView back, @NonNull RecyclerView list, @NonNull ImageView progressBar,
            @NonNull TextView emptyText, @NonNull ErrorLayoutBinding errorLayout, @NonNull LazyValue loadingLayout) {
        this.root = root;
        this.parentlayout = parentlayout;
        this.back = back;
        this.list = list;
        this.progressBar = progressBar;
        this.emptyText = emptyText;
        this.errorLayout = errorLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static TaskTimelineBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflated root gets no layout parameters from a parent and is
        // never attached.
        return inflate(inflater, null);
    }

    @NonNull
    public static TaskTimelineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent) {
        // Inflated with attachToRoot false, and the view is never added to parent; the caller
        // attaches it.
        return bind(inflater.inflate(R.layout.personalization, parent, false));
    }

    // Looks up every child of the page; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static TaskTimelineBinding bind(@NonNull View view) {
        // Same pattern as the other bindings: id names the current lookup, and a null result skips
        // to the exception below with id unchanged.
        int id = R.id.parentlayout;
        ConstraintLayout parentlayout = ViewBindings.findChildViewById(view, id);
        if (parentlayout != null) {
            id = R.id.back;
            ImageView back = ViewBindings.findChildViewById(view, id);
            if (back != null) {
                id = R.id.list;
                RecyclerView list = ViewBindings.findChildViewById(view, id);
                if (list != null) {
                    id = R.id.progress_bar;
                    ImageView progressBar = ViewBindings.findChildViewById(view, id);
                    if (progressBar != null) {
                        id = R.id.empty_text;
                        TextView emptyText = ViewBindings.findChildViewById(view, id);
                        if (emptyText != null) {
                            id = R.id.error_layout;
                            View errorLayout = ViewBindings.findChildViewById(view, id);
                            if (errorLayout != null) {
                                // The nested bind runs before loading_layout is looked up, so a
                                // missing error_img or error_txt throws from there first.
                                ErrorLayoutBinding error = ErrorLayoutBinding.bind(errorLayout);
                                id = R.id.loading_layout;
                                View loadingLayout = ViewBindings.findChildViewById(view, id);
                                if (loadingLayout != null) {
                                    // The root cast needs a ConstraintLayout at the top of the
                                    // layout.
                                    return new TaskTimelineBinding((ConstraintLayout) view, parentlayout, back,
                                            list, progressBar, emptyText, error, LazyValue.bind(loadingLayout));
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout without loading_layout reaches here with id set to that ID, after
        // the error area has already been bound.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /** The included error state: an image over a message. */
    public static final class ErrorLayoutBinding {

        @NonNull
        public final LinearLayout root;

        @NonNull
        public final ImageView error_img;

        @NonNull
        public final TextView error_txt;

        /**
         * Private: bind below is the only way to create it.
         */
        private ErrorLayoutBinding(@NonNull LinearLayout root, @NonNull ImageView error_img,
                @NonNull TextView error_txt) {
            this.root = root;
            this.error_img = error_img;
            this.error_txt = error_txt;
        }

        @NonNull
        public static ErrorLayoutBinding bind(@NonNull View view) {
            // Both children are searched under the included view, not the page root, so matching
            // IDs elsewhere on the page are not found.
            int id = R.id.error_img;
            ImageView errorImg = ViewBindings.findChildViewById(view, id);
            if (errorImg != null) {
                id = R.id.error_txt;
                TextView errorTxt = ViewBindings.findChildViewById(view, id);
                if (errorTxt != null) {
                    // The included view itself must be a LinearLayout, or this cast throws.
                    return new ErrorLayoutBinding((LinearLayout) view, errorImg, errorTxt);
                }
            }
            // Reports the missing inner ID by resource name, as the page binding does for its own
            // children.
            String missingId = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
    }
}
