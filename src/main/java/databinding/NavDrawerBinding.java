/*
 * Gives typed access to the drawer's header row, search controls, three section blocks and an
 * empty-state text. There is only bind and no inflate, so the caller supplies a drawer view that
 * is already inflated. bind walks ten ids in a fixed nesting order and keeps the last id tried, so
 * a failure names the first missing view. Each of the three section views is wrapped with its own
 * SectionBinding.bind call, only after all ten lookups succeed.
 */
package databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

import section.SectionBinding;

/** The drawer's content (layout nav_drawer): profile row, search field and the pinned, folder and tag sections. */
public final class NavDrawerBinding implements ViewBinding {

    /**
     * This is the drawer's root. bind casts the passed view to LinearLayout, so any other root
     * type fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ImageButton backButton;

    @NonNull
    public final ShapeableImageView profileImage;

    @NonNull
    public final MaterialTextView userName;

    @NonNull
    public final ImageButton searchButton;

    /**
     * searchLayout and searchEdittext are looked up separately, each by its own id, and both must
     * exist.
     */
    @NonNull
    public final TextInputLayout searchLayout;

    @NonNull
    public final TextInputEditText searchEdittext;

    /**
     * The three section fields share one binding type but are separate instances, each built from
     * its own child view.
     */
    @NonNull
    public final SectionBinding pinnedSection;

    @NonNull
    public final SectionBinding folderSection;

    @NonNull
    public final SectionBinding tagSection;

    @NonNull
    public final MaterialTextView emptyText;

    private NavDrawerBinding(@NonNull LinearLayout root, @NonNull ImageButton backButton,
            @NonNull ShapeableImageView profileImage, @NonNull MaterialTextView userName,
            @NonNull ImageButton searchButton, @NonNull TextInputLayout searchLayout,
            @NonNull TextInputEditText searchEdittext, @NonNull SectionBinding pinnedSection,
            @NonNull SectionBinding folderSection, @NonNull SectionBinding tagSection,
            @NonNull MaterialTextView emptyText) {
        this.root = root;
        this.backButton = backButton;
        this.profileImage = profileImage;
        this.userName = userName;
        this.searchButton = searchButton;
        this.searchLayout = searchLayout;
        this.searchEdittext = searchEdittext;
        this.pinnedSection = pinnedSection;
        this.folderSection = folderSection;
        this.tagSection = tagSection;
        this.emptyText = emptyText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    // Looks up every child of the included drawer; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static NavDrawerBinding bind(@NonNull View view) {
        // Each level assigns id before its lookup and goes deeper only if the view was found. For
        // example, with the search button missing, id stays at R.id.search_button and the lookups
        // from search_layout on are skipped.
        int id = R.id.back_button;
        ImageButton backButton = ViewBindings.findChildViewById(view, id);
        if (backButton != null) {
            id = R.id.profile_image;
            ShapeableImageView profileImage = ViewBindings.findChildViewById(view, id);
            if (profileImage != null) {
                id = R.id.user_name;
                MaterialTextView userName = ViewBindings.findChildViewById(view, id);
                if (userName != null) {
                    id = R.id.search_button;
                    ImageButton searchButton = ViewBindings.findChildViewById(view, id);
                    if (searchButton != null) {
                        id = R.id.search_layout;
                        TextInputLayout searchLayout = ViewBindings.findChildViewById(view, id);
                        if (searchLayout != null) {
                            id = R.id.search_edittext;
                            TextInputEditText searchEdittext = ViewBindings.findChildViewById(view, id);
                            if (searchEdittext != null) {
                                // The section children are held as plain Views because they become
                                // SectionBinding objects only at construction below.
                                id = R.id.pinned_section;
                                View pinnedSection = ViewBindings.findChildViewById(view, id);
                                if (pinnedSection != null) {
                                    id = R.id.folder_section;
                                    View folderSection = ViewBindings.findChildViewById(view, id);
                                    if (folderSection != null) {
                                        id = R.id.tag_section;
                                        View tagSection = ViewBindings.findChildViewById(view, id);
                                        if (tagSection != null) {
                                            // The field is named emptyText but its id is
                                            // drawer_empty_text; the layout must use that id for
                                            // this lookup to succeed.
                                            id = R.id.drawer_empty_text;
                                            MaterialTextView emptyText = ViewBindings.findChildViewById(view, id);
                                            if (emptyText != null) {
                                                // Java evaluates arguments left to right, so
                                                // SectionBinding.bind runs for pinned, then folder,
                                                // then tag, all after every outer lookup has passed.
                                                return new NavDrawerBinding((LinearLayout) view, backButton,
                                                        profileImage, userName, searchButton, searchLayout,
                                                        searchEdittext, SectionBinding.bind(pinnedSection),
                                                        SectionBinding.bind(folderSection), SectionBinding.bind(tagSection),
                                                        emptyText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed check in the nest ends up here. getResourceName turns the stored id into its
        // full resource name for the message.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
