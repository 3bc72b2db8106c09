/*
 * Binds the options layout to its root and its single logout text view. The binding is built
 * either by inflate from R.layout.options or by bind on an existing view, and bind throws when the
 * logout view is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zoho.mail.task.R;

/** The account settings screen (layout options): its logout row. */
public final class OptionsBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView logout;

    private OptionsBinding(@NonNull LinearLayout root, @NonNull TextView logout) {
        this.root = root;
        this.logout = logout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static OptionsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, the root is added to parent after inflation, so parent must
        // then be non-null.
        View view = inflater.inflate(R.layout.options, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static OptionsBinding bind(@NonNull View view) {
        int id = R.id.logout;
        TextView logout = ViewBindings.findChildViewById(view, id);
        if (logout != null) {
            // The root must be a LinearLayout. With only one child to find, this single check
            // decides between returning a binding and throwing.
            return new OptionsBinding((LinearLayout) view, logout);
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
