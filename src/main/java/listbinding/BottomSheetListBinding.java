package listbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** A list sheet (layout bottom_sheet_list): the item count and the list. */
public final class BottomSheetListBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final MaterialTextView countText;

    @NonNull
    public final RecyclerView recyclerView;

    private BottomSheetListBinding(@NonNull LinearLayout root, @NonNull MaterialTextView countText,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.countText = countText;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static BottomSheetListBinding inflate(@NonNull LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.bottom_sheet_list, null, false));
    }

    @NonNull
    public static BottomSheetListBinding bind(@NonNull View view) {
        int id = R.id.count_text;
        MaterialTextView countText = ViewBindings.findChildViewById(view, id);
        if (countText != null) {
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(view, id);
            if (recyclerView != null) {
                return new BottomSheetListBinding((LinearLayout) view, countText, recyclerView);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
