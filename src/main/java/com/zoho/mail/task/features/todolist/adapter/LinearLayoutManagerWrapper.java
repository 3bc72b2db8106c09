/*
 * A LinearLayoutManager subclass with two constructors: one takes XML attributes and passes them
 * to the parent, the other takes only an orientation.
 */
package com.zoho.mail.task.features.todolist.adapter;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Differs from LinearLayoutManager only by overriding supportsPredictiveItemAnimations to always return false.
 */
public class LinearLayoutManagerWrapper extends LinearLayoutManager {

    public LinearLayoutManagerWrapper(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public final boolean supportsPredictiveItemAnimations() {
        // RecyclerView therefore skips the pre-layout pass for predictive change animations.
        return false;
    }

    public LinearLayoutManagerWrapper(int orientation) {
        // Passes a null context and no reverse layout, so items are laid out from the start edge.
        super(null, orientation, false);
    }
}
