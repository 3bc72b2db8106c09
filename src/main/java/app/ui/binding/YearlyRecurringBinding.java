/*
 * Groups the yearly recurrence views under one ConstraintLayout root. Two radio buttons pick a
 * form, text views and a day input show values, and arrow icons and containers frame the pickers.
 * Nothing here inflates or looks up views: the caller finds each one and passes it to the public
 * constructor, and the final fields never change afterwards.
 */
package app.ui.binding;

import android.widget.RadioButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/** The yearly section of the recurrence sheet: month-and-day and ordinal-weekday forms. */
public final class YearlyRecurringBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final RadioButton dateRadio;

    @NonNull
    public final RadioButton weekdayRadio;

    @NonNull
    public final AppCompatImageView monthArrow;

    @NonNull
    public final AppCompatImageView dayArrow;

    @NonNull
    public final AppCompatImageView weekMonthArrow;

    @NonNull
    public final AppCompatImageView ordinalArrow;

    @NonNull
    public final AppCompatImageView weekdayArrow;

    @NonNull
    public final ConstraintLayout weekdayLayout;

    @NonNull
    public final ConstraintLayout weekMonthLayout;

    @NonNull
    public final MaterialTextView monthText;

    /**
     * dayInput is the only editable field; the month, ordinal, weekday and week-month values
     * appear in read-only text views.
     */
    @NonNull
    public final TextInputEditText dayInput;

    @NonNull
    public final ConstraintLayout ordinalLayout;

    @NonNull
    public final MaterialTextView ordinalText;

    @NonNull
    public final MaterialTextView weekdayText;

    @NonNull
    public final MaterialTextView weekMonthText;

    @NonNull
    public final ConstraintLayout monthLayout;

    /**
     * The constructor takes seventeen views by position, and several share a type: five
     * ConstraintLayouts counting root, five AppCompatImageViews and four MaterialTextViews. Two
     * swapped arguments of one type still compile and bind the wrong view, so callers must follow
     * this exact parameter order.
     */
    public YearlyRecurringBinding(@NonNull ConstraintLayout root, @NonNull RadioButton dateRadio, @NonNull RadioButton weekdayRadio, @NonNull AppCompatImageView monthArrow, @NonNull AppCompatImageView dayArrow, @NonNull AppCompatImageView weekMonthArrow, @NonNull AppCompatImageView ordinalArrow, @NonNull AppCompatImageView weekdayArrow, @NonNull ConstraintLayout weekdayLayout, @NonNull ConstraintLayout weekMonthLayout, @NonNull MaterialTextView monthText, @NonNull TextInputEditText dayInput, @NonNull ConstraintLayout ordinalLayout, @NonNull MaterialTextView ordinalText, @NonNull MaterialTextView weekdayText, @NonNull MaterialTextView weekMonthText, @NonNull ConstraintLayout monthLayout) {
        this.root = root;
        this.dateRadio = dateRadio;
        this.weekdayRadio = weekdayRadio;
        this.monthArrow = monthArrow;
        this.dayArrow = dayArrow;
        this.weekMonthArrow = weekMonthArrow;
        this.ordinalArrow = ordinalArrow;
        this.weekdayArrow = weekdayArrow;
        this.weekdayLayout = weekdayLayout;
        this.weekMonthLayout = weekMonthLayout;
        this.monthText = monthText;
        this.dayInput = dayInput;
        this.ordinalLayout = ordinalLayout;
        this.ordinalText = ordinalText;
        this.weekdayText = weekdayText;
        this.weekMonthText = weekMonthText;
        this.monthLayout = monthLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
