/*
 * Binds the login screen's root and four children into one object. inflate creates the tree from
 * R.layout.login_fragment and passes it to bind, which resolves the pager, the dots row, the login
 * button and the progress view in that order. The progress view is wrapped by ProgressBinding.bind
 * within the same call, once the other lookups have passed.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding.ProgressBinding;

import com.google.android.material.button.MaterialButton;
import com.zoho.mail.task.R;

/** The signed-out first screen (layout login_fragment): onboarding pager, its dots, the login button and a progress cover. */
public final class LoginFragmentBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ViewPager viewPager;

    @NonNull
    public final LinearLayout dotsLayout;

    @NonNull
    public final MaterialButton loginButton;

    @NonNull
    public final ProgressBinding progress;

    private LoginFragmentBinding(@NonNull ConstraintLayout root, @NonNull ViewPager viewPager,
            @NonNull LinearLayout dotsLayout, @NonNull MaterialButton loginButton,
            @NonNull ProgressBinding progress) {
        this.root = root;
        this.viewPager = viewPager;
        this.dotsLayout = dotsLayout;
        this.loginButton = loginButton;
        this.progress = progress;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but without attaching applies the parent's layout params. The
        // optional addView follows, and it needs a non-null parent when attachToParent is true.
        View view = inflater.inflate(R.layout.login_fragment, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    // Looks up every child of the login screen; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static LoginFragmentBinding bind(@NonNull View view) {
        // Each nested check overwrites id before its lookup, so on any failure id names the first
        // missing view. For example, a layout without the dots row leaves id at R.id.dots_layout.
        int id = R.id.view_pager;
        ViewPager viewPager = ViewBindings.findChildViewById(view, id);
        if (viewPager != null) {
            id = R.id.dots_layout;
            LinearLayout dotsLayout = ViewBindings.findChildViewById(view, id);
            if (dotsLayout != null) {
                id = R.id.login_button;
                MaterialButton loginButton = ViewBindings.findChildViewById(view, id);
                if (loginButton != null) {
                    id = R.id.progress;
                    View progress = ViewBindings.findChildViewById(view, id);
                    if (progress != null) {
                        // The root must be a ConstraintLayout for this cast. The progress child is
                        // passed on as a plain View and is wrapped only here, after every lookup
                        // has passed.
                        return new LoginFragmentBinding((ConstraintLayout) view, viewPager, dotsLayout,
                                loginButton, ProgressBinding.bind(progress));
                    }
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
