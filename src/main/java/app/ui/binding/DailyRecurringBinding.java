/*
 * Holds views of the daily recurrence section that were already found, under fixed names. It looks
 * nothing up and inflates nothing, and getRoot returns the root it was given.
 */
package app.ui.binding;

import android.widget.RadioButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The daily section of the recurrence sheet (included in layout task_recurring_bottom_sheet), built by the sheet from its views. */
public final class DailyRecurringBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout options;

    @NonNull
    public final RadioButton everyDayRadio;

    @NonNull
    public final ConstraintLayout countLayout;

    @NonNull
    public final TextInputEditText countInput;

    @NonNull
    public final AppCompatImageView countArrow;

    @NonNull
    public final RadioButton weekdayRadio;

    public DailyRecurringBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout options, @NonNull RadioButton everyDayRadio, @NonNull ConstraintLayout countLayout, @NonNull TextInputEditText countInput, @NonNull AppCompatImageView countArrow, @NonNull RadioButton weekdayRadio) {
        this.root = root;
        this.options = options;
        this.everyDayRadio = everyDayRadio;
        this.countLayout = countLayout;
        this.countInput = countInput;
        this.countArrow = countArrow;
        this.weekdayRadio = weekdayRadio;
    }

    /**
     * Returns root, the first constructor argument.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
