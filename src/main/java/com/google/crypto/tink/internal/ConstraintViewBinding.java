/*
 * Holds the priority sheet's root, one tick image per priority and one clickable row per priority.
 * There is no inflate or bind, so the caller finds the seven views and passes them to the public
 * constructor.
 */
package com.google.crypto.tink.internal;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The creation priority sheet's views: the three option rows and their ticks (bound by CreationPriorityBottomsheet). */
public final class ConstraintViewBinding implements ViewBinding {

    @NonNull
    public final LinearLayout root;

    /**
     * The three tick images for high, low and medium; each sits in the matching option row below.
     */
    @NonNull
    public final ImageView priorityTickHigh;

    @NonNull
    public final ImageView priorityTickLow;

    @NonNull
    public final ImageView priorityTickMedium;

    /**
     * The three option rows, one for each priority.
     */
    @NonNull
    public final RelativeLayout highPriorityOptionRootView;

    @NonNull
    public final RelativeLayout lowPriorityOptionRootView;

    @NonNull
    public final RelativeLayout mediumPriorityOptionRootView;

    public ConstraintViewBinding(@NonNull LinearLayout root, @NonNull ImageView priorityTickHigh,
            @NonNull ImageView priorityTickLow, @NonNull ImageView priorityTickMedium,
            @NonNull RelativeLayout highPriorityOptionRootView, @NonNull RelativeLayout lowPriorityOptionRootView,
            @NonNull RelativeLayout mediumPriorityOptionRootView) {
        this.root = root;
        this.priorityTickHigh = priorityTickHigh;
        this.priorityTickLow = priorityTickLow;
        this.priorityTickMedium = priorityTickMedium;
        this.highPriorityOptionRootView = highPriorityOptionRootView;
        this.lowPriorityOptionRootView = lowPriorityOptionRootView;
        this.mediumPriorityOptionRootView = mediumPriorityOptionRootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
