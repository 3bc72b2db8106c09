package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The tag task list (layout fragment_list): its empty state. */
public final class FragmentListBinding implements ViewBinding {

    @NonNull
    public final FrameLayout root;

    @NonNull
    public final ListEmptyStateBinding emptyState;

    private FragmentListBinding(@NonNull FrameLayout root, @NonNull ListEmptyStateBinding emptyState) {
        this.root = root;
        this.emptyState = emptyState;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.fragment_list, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragmentListBinding bind(@NonNull View view) {
        int id = R.id.empty_state;
        View emptyState = ViewBindings.findChildViewById(view, id);
        if (emptyState != null) {
            return new FragmentListBinding((FrameLayout) view, ListEmptyStateBinding.bind(emptyState));
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
