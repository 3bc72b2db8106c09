/*
 * Binds the contact list page to a search field, a RecyclerView and two shared sub-layouts. It
 * defines no nested classes of its own. The empty-state and loading pieces reuse
 * FragGroupListScreenBinding.NoDataContainerBinding and LoadingBinding, so both list pages need
 * the same ids inside those included layouts. bind checks the four top-level children, then wraps
 * the last two.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The contact list page (layout frag_contact_list_screen): search field, contact list, empty state and loading overlay. */
public final class FragContactListScreenBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EditText searchField;

    @NonNull
    public final RecyclerView contactList;

    /**
     * Typed with the group page's nested class, so changing that class's required ids changes what
     * this page needs too.
     */
    @NonNull
    public final FragGroupListScreenBinding.NoDataContainerBinding noContainer;

    /**
     * Also the group page's class, which requires the view under loading to be a FrameLayout
     * containing loading_image.
     */
    @NonNull
    public final FragGroupListScreenBinding.LoadingBinding loading;

    private FragContactListScreenBinding(@NonNull LinearLayout root, @NonNull EditText searchField, @NonNull RecyclerView contactList,
            @NonNull FragGroupListScreenBinding.NoDataContainerBinding noContainer, @NonNull FragGroupListScreenBinding.LoadingBinding loading) {
        this.root = root;
        this.searchField = searchField;
        this.contactList = contactList;
        this.noContainer = noContainer;
        this.loading = loading;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragContactListScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with false so the row itself reaches bind. When attachToParent is true, parent
        // must be non-null for addView.
        View view = inflater.inflate(R.layout.frag_contact_list_screen, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static FragContactListScreenBinding bind(@NonNull View view) {
        // Lookups run in the order search_field, contact_list, no_container, loading. id tracks
        // the one being tried, so the message names the first missing child.
        int id = R.id.search_field;
        EditText searchField = ViewBindings.findChildViewById(view, id);
        if (searchField != null) {
            id = R.id.contact_list;
            RecyclerView contactList = ViewBindings.findChildViewById(view, id);
            if (contactList != null) {
                id = R.id.no_container;
                View noContainer = ViewBindings.findChildViewById(view, id);
                if (noContainer != null) {
                    id = R.id.loading;
                    View loading = ViewBindings.findChildViewById(view, id);
                    if (loading != null) {
                        // The nested binds run only after all four children are found, and they
                        // may still throw for no_data_image, no_data_text or loading_image. The
                        // root must also be a LinearLayout.
                        return new FragContactListScreenBinding((LinearLayout) view, searchField, contactList,
                                FragGroupListScreenBinding.NoDataContainerBinding.bind(noContainer), FragGroupListScreenBinding.LoadingBinding.bind(loading));
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
