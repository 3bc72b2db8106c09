/*
 * Holds one item view for a RecyclerView list and keeps the TimelineAdapter passed at
 * construction, so code using the holder can reach that adapter.
 */
package app.taskdetail.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class TimelineViewHolder extends RecyclerView.ViewHolder {
    public final TimelineAdapter adapter;

    public TimelineViewHolder(TimelineAdapter TimelineAdapter, View view) {
        super(view);
        this.adapter = TimelineAdapter;
    }
}
