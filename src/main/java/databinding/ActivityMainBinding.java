/*
 * Binds the main activity's layout once and keeps its views as fields, so callers reach them
 * without lookups. inflate builds the layout and passes its root to bind. bind finds each child by
 * id and wraps the two included layouts, content_main and nav_drawer, in their own binding
 * classes. It also casts the root to DrawerLayout. Instances exist only through bind, because the
 * constructor is private.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textview.MaterialTextView;
import com.zoho.mail.task.R;

/** The main activity's views (layout activity_main): drawer, app bar, network banners, content, bottom app bar, FAB and drawer content. */
public final class ActivityMainBinding implements ViewBinding {

    @NonNull
    public final DrawerLayout drawerLayout;

    @NonNull
    public final CoordinatorLayout coordinatorLayout;

    @NonNull
    public final AppBarLayout appBarLayout;

    @NonNull
    public final MaterialToolbar toolbar;

    @NonNull
    public final MaterialTextView networkBanner;

    @NonNull
    public final MaterialTextView poorNetworkBanner;

    /**
     * Binding of the included content layout, built from that layout's root view.
     */
    @NonNull
    public final ContentMainBinding contentMain;

    @NonNull
    public final BottomAppBar bottomAppBar;

    @NonNull
    public final FloatingActionButton fab;

    /**
     * Binding of the included drawer layout, built from that layout's root view.
     */
    @NonNull
    public final NavDrawerBinding navDrawer;

    private ActivityMainBinding(@NonNull DrawerLayout drawerLayout,
            @NonNull CoordinatorLayout coordinatorLayout, @NonNull AppBarLayout appBarLayout,
            @NonNull MaterialToolbar toolbar, @NonNull MaterialTextView networkBanner,
            @NonNull MaterialTextView poorNetworkBanner, @NonNull ContentMainBinding contentMain,
            @NonNull BottomAppBar bottomAppBar, @NonNull FloatingActionButton fab,
            @NonNull NavDrawerBinding navDrawer) {
        this.drawerLayout = drawerLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.appBarLayout = appBarLayout;
        this.toolbar = toolbar;
        this.networkBanner = networkBanner;
        this.poorNetworkBanner = poorNetworkBanner;
        this.contentMain = contentMain;
        this.bottomAppBar = bottomAppBar;
        this.fab = fab;
        this.navDrawer = navDrawer;
    }

    @Override
    @NonNull
    public DrawerLayout getRoot() {
        return drawerLayout;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the root gets no layout parameters from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated unattached, so inflate returns the layout's own root rather than the
        // parent. The parent still supplies the layout parameters.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            // If attachToParent is true and parent is null, this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    // Looks up every required child; a missing one raises a NullPointerException naming its resource.
    @NonNull
    public static ActivityMainBinding bind(@NonNull View view) {
        // id always holds the lookup in progress, so when a check fails, the message names the
        // first view that was missing.
        int id = R.id.coordinator_layout;
        CoordinatorLayout coordinatorLayout = ViewBindings.findChildViewById(view, id);
        if (coordinatorLayout != null) {
            id = R.id.app_bar_layout;
            AppBarLayout appBarLayout = ViewBindings.findChildViewById(view, id);
            if (appBarLayout != null) {
                id = R.id.toolbar;
                MaterialToolbar toolbar = ViewBindings.findChildViewById(view, id);
                if (toolbar != null) {
                    id = R.id.network_banner;
                    MaterialTextView networkBanner = ViewBindings.findChildViewById(view, id);
                    id = R.id.poor_network_banner;
                    MaterialTextView poorNetworkBanner = ViewBindings.findChildViewById(view, id);
                    id = R.id.content_main;
                    // Included layouts are found here as plain views and bound to their own
                    // classes below.
                    View contentMain = ViewBindings.findChildViewById(view, id);
                    if (contentMain != null) {
                        id = R.id.bottom_app_bar;
                        BottomAppBar bottomAppBar = ViewBindings.findChildViewById(view, id);
                        if (bottomAppBar != null) {
                            id = R.id.fab;
                            FloatingActionButton fab = ViewBindings.findChildViewById(view, id);
                            if (fab != null) {
                                id = R.id.nav_drawer;
                                View navDrawer = ViewBindings.findChildViewById(view, id);
                                if (navDrawer != null) {
                                    // The root itself must be a DrawerLayout, or this cast throws
                                    // ClassCastException.
                                    return new ActivityMainBinding((DrawerLayout) view, coordinatorLayout,
                                            appBarLayout, toolbar, networkBanner, poorNetworkBanner, ContentMainBinding.bind(contentMain),
                                            bottomAppBar, fab, NavDrawerBinding.bind(navDrawer));
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the full name in package:type/entry form.
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
