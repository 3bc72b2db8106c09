/*
 * Groups the weekly recurrence views, the interval field and the weekday list, under a
 * ConstraintLayout root. It has no inflate or bind, so whoever builds it looks up the views and
 * passes them to the public constructor.
 */
package app.ui.binding;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The weekly section of the recurrence sheet: the interval input and the weekday toggles. */
public final class WeeklyRecurringBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextInputEditText intervalInput;

    @NonNull
    public final RecyclerView weekDaysList;

    public WeeklyRecurringBinding(@NonNull ConstraintLayout root, @NonNull TextInputEditText intervalInput, @NonNull RecyclerView weekDaysList) {
        this.root = root;
        this.intervalInput = intervalInput;
        this.weekDaysList = weekDaysList;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
