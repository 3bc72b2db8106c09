/*
 * Binds the about layout's root and its two text views. inflate builds the view without attaching
 * it, adds it to the parent when asked, then hands it to bind. bind looks up each required child
 * by id and throws if one is missing.
 */
package binding;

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

/** The about screen (layout about): the version line and the terms and privacy link. */
public final class AboutBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    @NonNull
    public final TextView versionCode;

    @NonNull
    public final TextView termsAndPrivacy;

    private AboutBinding(@NonNull LinearLayout root, @NonNull TextView versionCode,
            @NonNull TextView termsAndPrivacy) {
        this.root = root;
        this.versionCode = versionCode;
        this.termsAndPrivacy = termsAndPrivacy;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AboutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root rather than the
        // parent; it is then added by hand when asked.
        View view = inflater.inflate(R.layout.about, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent, or this call throws.
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static AboutBinding bind(@NonNull View view) {
        // id always holds the id being looked up, so if a view is missing the exception names the
        // first one missing.
        int id = R.id.version_code;
        TextView versionCode = ViewBindings.findChildViewById(view, id);
        if (versionCode != null) {
            id = R.id.terms_and_privacy;
            TextView termsAndPrivacy = ViewBindings.findChildViewById(view, id);
            if (termsAndPrivacy != null) {
                // The cast requires the layout's root to be a LinearLayout; any other root type
                // throws ClassCastException.
                return new AboutBinding((LinearLayout) view, versionCode, termsAndPrivacy);
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
