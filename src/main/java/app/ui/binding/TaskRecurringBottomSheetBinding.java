/*
 * Holds the recurrence sheet's own views, together with the sub-bindings for its daily, weekly,
 * monthly, yearly and end sections, as one object. Unlike the inflated bindings, it has no inflate
 * or bind: the sheet builds it directly from views and sub-bindings it has already resolved.
 * getRoot returns the root coordinator layout.
 */
package app.ui.binding;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.textview.MaterialTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The recurrence sheet (layout task_recurring_bottom_sheet), built by the sheet from its views. */
public final class TaskRecurringBottomSheetBinding implements ViewBinding {

    @NonNull
    public final CoordinatorLayout root;

    @NonNull
    public final DailyRecurringBinding daily;

    @NonNull
    public final RecurringEndBinding ending;

    @NonNull
    public final MonthlyRecurringBinding monthly;

    /**
     * A second CoordinatorLayout kept apart from root; nothing here relates the two, and the
     * constructor stores whatever it is given.
     */
    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final MaterialTextView clearAction;

    @NonNull
    public final MaterialTextView doneAction;

    @NonNull
    public final RecyclerView typeList;

    @NonNull
    public final WeeklyRecurringBinding weekly;

    @NonNull
    public final YearlyRecurringBinding yearly;

    /**
     * Public, because callers build it directly; the arguments are stored without checks.
     */
    public TaskRecurringBottomSheetBinding(@NonNull CoordinatorLayout root, @NonNull DailyRecurringBinding daily, @NonNull RecurringEndBinding ending, @NonNull MonthlyRecurringBinding monthly, @NonNull CoordinatorLayout coordinator, @NonNull MaterialTextView clearAction, @NonNull MaterialTextView doneAction, @NonNull RecyclerView typeList, @NonNull WeeklyRecurringBinding weekly, @NonNull YearlyRecurringBinding yearly) {
        this.root = root;
        this.daily = daily;
        this.ending = ending;
        this.monthly = monthly;
        this.coordinator = coordinator;
        this.clearAction = clearAction;
        this.doneAction = doneAction;
        this.typeList = typeList;
        this.weekly = weekly;
        this.yearly = yearly;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return root;
    }
}
