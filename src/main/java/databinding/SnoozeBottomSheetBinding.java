/*
 * Holds the snooze sheet's root and its six option text views as final fields. It has no inflate
 * or bind method and its constructor is public, so whoever builds it must find all seven views and
 * pass them in. The constructor only stores what it is given; it does no lookup and no null check.
 */
package databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.textview.MaterialTextView;

/** The snooze sheet (layout bottom_sheet_snooze): its six snooze options; the sheet looks the views up itself. */
public final class SnoozeBottomSheetBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final MaterialTextView firstTextView;

    @NonNull
    public final MaterialTextView secondTextView;

    @NonNull
    public final MaterialTextView thirdTextView;

    @NonNull
    public final MaterialTextView fourthTextView;

    @NonNull
    public final MaterialTextView fifthTextView;

    @NonNull
    public final MaterialTextView sixthTextView;

    /**
     * Fields are filled purely by argument position, so passing two option views in swapped order
     * compiles and swaps which field refers to which option.
     */
    public SnoozeBottomSheetBinding(@NonNull ConstraintLayout root, @NonNull MaterialTextView firstTextView,
            @NonNull MaterialTextView secondTextView, @NonNull MaterialTextView thirdTextView,
            @NonNull MaterialTextView fourthTextView, @NonNull MaterialTextView fifthTextView,
            @NonNull MaterialTextView sixthTextView) {
        this.root = root;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
        this.thirdTextView = thirdTextView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
