/*
 * Holds already-found views of a main screen with drawers, app bars, a floating action button and
 * two included bindings; with no inflate or lookup of its own, whoever calls the constructor must
 * supply every view.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import invites.InvitesBinding;
import toolbar.ToolbarBinding;

public final class MainLayoutBinding {
    /**
     * drawer and navDrawer share a type and are set from separate arguments; the constructor does
     * not check whether they are the same view.
     */
    public final DrawerLayout drawer;
    public final AppBarLayout appBar;
    public final BottomAppBar bottomAppBar;
    public final CoordinatorLayout coordinator;
    public final DrawerLayout navDrawer;
    public final ConstraintLayout contentA;
    public final InvitesBinding navContent;
    public final ConstraintLayout contentB;
    public final FloatingActionButton fab;
    public final MaterialToolbar toolbarView;
    public final ToolbarBinding toolbarBinding;

    /**
     * Argument order is not field order: navContent follows navDrawer, and contentA, contentB and
     * toolbarView come after toolbarBinding, so swapping same-typed arguments compiles without
     * error.
     */
    public MainLayoutBinding(DrawerLayout drawer, AppBarLayout appBar, BottomAppBar bottomAppBar,
                             CoordinatorLayout coordinator, DrawerLayout navDrawer,
                             InvitesBinding navContent, FloatingActionButton fab,
                             ToolbarBinding toolbarBinding, ConstraintLayout contentA,
                             ConstraintLayout contentB, MaterialToolbar toolbarView) {
        this.drawer = drawer;
        this.appBar = appBar;
        this.bottomAppBar = bottomAppBar;
        this.coordinator = coordinator;
        this.navDrawer = navDrawer;
        this.navContent = navContent;
        this.fab = fab;
        this.toolbarBinding = toolbarBinding;
        this.contentA = contentA;
        this.contentB = contentB;
        this.toolbarView = toolbarView;
    }

}
