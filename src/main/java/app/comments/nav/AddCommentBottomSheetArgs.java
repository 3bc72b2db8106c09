/*
 * Rebuilds the single fromState argument of the add-comment bottom sheet from a Bundle. fromBundle
 * either fills the map or throws. An instance made with the no-arg constructor has an empty map,
 * and getFromState then returns null.
 */
package app.comments.nav;

import android.os.Bundle;

import util.ErrorNotifier;

import java.util.HashMap;

public final class AddCommentBottomSheetArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public AddCommentBottomSheetArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    public static AddCommentBottomSheetArgs fromBundle(Bundle bundle) {
        AddCommentBottomSheetArgs __result = new AddCommentBottomSheetArgs();
        // The presence test is delegated to ErrorNotifier.hasArgument; when it returns false the
        // method throws instead of using a default.
        if (ErrorNotifier.hasArgument(bundle, "fromState", AddCommentBottomSheetArgs.class)) {
            String fromState;
            fromState = bundle.getString("fromState");
            // A key that is present but maps to null is rejected too, so any result of fromBundle
            // holds a non-null fromState.
            if (fromState == null) {
                throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fromState", fromState);
        } else {
            throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getFromState() {
        return (String) arguments.get("fromState");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AddCommentBottomSheetArgs that = (AddCommentBottomSheetArgs) object;
        if (arguments.containsKey("fromState") != that.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null ? !getFromState().equals(that.getFromState()) : that.getFromState() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // An empty map gives 31*1+0 = 31; otherwise the result is 31 plus the string's hash.
        result = 31 * result + (getFromState() != null ? getFromState().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddCommentBottomSheetArgs{"
                + "fromState=" + getFromState()
                + "}";
    }
}
