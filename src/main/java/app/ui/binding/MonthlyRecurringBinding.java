/*
 * Holds eighteen views of the monthly recurrence section that were already found, under fixed
 * names. Like the daily section, it does no lookup or inflation, and getRoot returns the root
 * passed in.
 */
package app.ui.binding;

import android.widget.RadioButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The monthly section of the recurrence sheet: day-of-month and ordinal-weekday forms. */
public final class MonthlyRecurringBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout dayLayout;

    /**
     * dayRadio and weekdayRadio are separate RadioButton fields, and nothing in this class makes
     * them exclusive.
     */
    @NonNull
    public final RadioButton dayRadio;

    @NonNull
    public final RadioButton weekdayRadio;

    /**
     * Five arrow image views are held, one for each of the prefixes day, dayInterval,
     * weekInterval, ordinal and weekday.
     */
    @NonNull
    public final AppCompatImageView dayArrow;

    @NonNull
    public final AppCompatImageView dayIntervalArrow;

    @NonNull
    public final AppCompatImageView weekIntervalArrow;

    @NonNull
    public final MaterialTextView dayText;

    @NonNull
    public final ConstraintLayout dayIntervalLayout;

    @NonNull
    public final MaterialTextView dayIntervalText;

    @NonNull
    public final ConstraintLayout weekIntervalLayout;

    /**
     * The only editable field here. dayText, dayIntervalText, ordinalText and weekdayText are
     * MaterialTextViews.
     */
    @NonNull
    public final TextInputEditText weekIntervalInput;

    @NonNull
    public final ConstraintLayout ordinalLayout;

    @NonNull
    public final AppCompatImageView ordinalArrow;

    @NonNull
    public final AppCompatImageView weekdayArrow;

    @NonNull
    public final ConstraintLayout weekdayLayout;

    @NonNull
    public final MaterialTextView ordinalText;

    @NonNull
    public final MaterialTextView weekdayText;

    /**
     * Stores every argument unchanged. Six parameters are ConstraintLayout, five
     * AppCompatImageView, four MaterialTextView and two RadioButton, so swapping two of the same
     * type compiles yet wires the wrong views. Nothing checks for null beyond the annotations.
     */
    public MonthlyRecurringBinding(@NonNull ConstraintLayout root, @NonNull ConstraintLayout dayLayout, @NonNull RadioButton dayRadio, @NonNull RadioButton weekdayRadio, @NonNull AppCompatImageView dayArrow, @NonNull AppCompatImageView dayIntervalArrow, @NonNull AppCompatImageView weekIntervalArrow, @NonNull MaterialTextView dayText, @NonNull ConstraintLayout dayIntervalLayout, @NonNull MaterialTextView dayIntervalText, @NonNull ConstraintLayout weekIntervalLayout, @NonNull TextInputEditText weekIntervalInput, @NonNull ConstraintLayout ordinalLayout, @NonNull AppCompatImageView ordinalArrow, @NonNull AppCompatImageView weekdayArrow, @NonNull ConstraintLayout weekdayLayout, @NonNull MaterialTextView ordinalText, @NonNull MaterialTextView weekdayText) {
        this.root = root;
        this.dayLayout = dayLayout;
        this.dayRadio = dayRadio;
        this.weekdayRadio = weekdayRadio;
        this.dayArrow = dayArrow;
        this.dayIntervalArrow = dayIntervalArrow;
        this.weekIntervalArrow = weekIntervalArrow;
        this.dayText = dayText;
        this.dayIntervalLayout = dayIntervalLayout;
        this.dayIntervalText = dayIntervalText;
        this.weekIntervalLayout = weekIntervalLayout;
        this.weekIntervalInput = weekIntervalInput;
        this.ordinalLayout = ordinalLayout;
        this.ordinalArrow = ordinalArrow;
        this.weekdayArrow = weekdayArrow;
        this.weekdayLayout = weekdayLayout;
        this.ordinalText = ordinalText;
        this.weekdayText = weekdayText;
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
