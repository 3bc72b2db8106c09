/*
 * Groups the views of the recurrence sheet's end-rule section so the sheet can pass them around as
 * one object. It does no lookups itself: whoever builds it must already have found each view, and
 * the non-null annotations state that none may be missing.
 */
package app.ui.binding;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textview.MaterialTextView;

import androidx.annotation.NonNull;

/** The end-rule section of the recurrence sheet: the end option, the count input and the until date. */
public final class RecurringEndBinding {

    @NonNull
    public final MaterialTextView endOptionText;

    @NonNull
    public final AppCompatImageView endOptionArrow;

    @NonNull
    public final ConstraintLayout detailLayout;

    @NonNull
    public final TextInputEditText countInput;

    @NonNull
    public final MaterialTextView untilDateText;

    @NonNull
    public final AppCompatImageView detailArrow;

    /**
     * Takes views the caller has already resolved; nothing here checks them, so a null passed in
     * is stored as it is.
     */
    public RecurringEndBinding(@NonNull MaterialTextView endOptionText, @NonNull AppCompatImageView endOptionArrow, @NonNull ConstraintLayout detailLayout, @NonNull TextInputEditText countInput, @NonNull MaterialTextView untilDateText, @NonNull AppCompatImageView detailArrow) {
        this.endOptionText = endOptionText;
        this.endOptionArrow = endOptionArrow;
        this.detailLayout = detailLayout;
        this.countInput = countInput;
        this.untilDateText = untilDateText;
        this.detailArrow = detailArrow;
    }
}
