/*
 * Holds typed references to the advanced search screen's views: the search field with its icon and
 * back button, the empty message, four container layouts and five lists. It has no inflate or
 * bind. Whoever builds it must find the thirteen child views and pass them, with the root, to the
 * public constructor. getRoot then returns that root.
 */
package databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

/** The advanced search screen (layout fragment_advanced_search); the screen looks its views up itself. */
public final class AdvancedSearchBinding implements ViewBinding {

    /**
     * Returned by getRoot; the constructor does not check that the other views sit under it.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialTextView emptyMessage;

    @NonNull
    public final ImageView backBtn;

    @NonNull
    public final RecyclerView horizontalKeyWordRecycler;

    @NonNull
    public final ConstraintLayout horizontalKeyWordContainer;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final RecyclerView recentSearchRecycler;

    @NonNull
    public final ConstraintLayout recentSearchContainer;

    @NonNull
    public final TextInputEditText searchText;

    @NonNull
    public final ConstraintLayout keyWordContainer;

    @NonNull
    public final RecyclerView suggestionRecycler;

    @NonNull
    public final ConstraintLayout selectedFilterContainer;

    @NonNull
    public final RecyclerView keyWordRecycler;

    @NonNull
    public final RecyclerView selectedFilterRecycler;

    public AdvancedSearchBinding(@NonNull ConstraintLayout root, @NonNull MaterialTextView emptyMessage,
            @NonNull ImageView backBtn, @NonNull RecyclerView horizontalKeyWordRecycler,
            @NonNull ConstraintLayout horizontalKeyWordContainer, @NonNull ImageView searchIcon,
            @NonNull RecyclerView recentSearchRecycler, @NonNull ConstraintLayout recentSearchContainer,
            @NonNull TextInputEditText searchText, @NonNull ConstraintLayout keyWordContainer,
            @NonNull RecyclerView suggestionRecycler, @NonNull ConstraintLayout selectedFilterContainer,
            @NonNull RecyclerView keyWordRecycler, @NonNull RecyclerView selectedFilterRecycler) {
        this.root = root;
        this.emptyMessage = emptyMessage;
        this.backBtn = backBtn;
        this.horizontalKeyWordRecycler = horizontalKeyWordRecycler;
        this.horizontalKeyWordContainer = horizontalKeyWordContainer;
        this.searchIcon = searchIcon;
        this.recentSearchRecycler = recentSearchRecycler;
        this.recentSearchContainer = recentSearchContainer;
        this.searchText = searchText;
        this.keyWordContainer = keyWordContainer;
        this.suggestionRecycler = suggestionRecycler;
        this.selectedFilterContainer = selectedFilterContainer;
        this.keyWordRecycler = keyWordRecycler;
        this.selectedFilterRecycler = selectedFilterRecycler;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
