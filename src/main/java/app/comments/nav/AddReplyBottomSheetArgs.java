/*
 * Reads the reply bottom sheet's two arguments, fromState and the parent Comment, from a Bundle
 * into a map. These are the keys that both direction classes write. fromBundle checks fromState
 * first, so a bundle missing both keys reports fromState. The getters read the map, and equals and
 * hashCode compare both entries.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import util.ErrorNotifier;

import java.io.Serializable;
import java.util.HashMap;

public final class AddReplyBottomSheetArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public AddReplyBottomSheetArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    public static AddReplyBottomSheetArgs fromBundle(Bundle bundle) {
        AddReplyBottomSheetArgs __result = new AddReplyBottomSheetArgs();
        String fromState;
        // Presence of fromState goes through ErrorNotifier.hasArgument, while the comment below is
        // checked with bundle.containsKey directly.
        if (ErrorNotifier.hasArgument(bundle, "fromState", AddReplyBottomSheetArgs.class)) {
            fromState = bundle.getString("fromState");
            // A null value under a present key fails here, so a fromBundle result never has a null
            // fromState.
            if (fromState == null) {
                throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("fromState", fromState);
        } else {
            throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
        }
        // Unlike fromState, the comment is not null-checked. A key mapped to null is stored as
        // null, and getParrentComment then returns null.
        if (bundle.containsKey("parrentComment")) {
            // This type check runs before the value is read, so an unsupported Comment class fails
            // even when the stored value is null.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && !Serializable.class.isAssignableFrom(Comment.class)) {
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A value under this key that is not a Comment throws ClassCastException at this cast.
            Comment parrentComment = (Comment) bundle.get("parrentComment");
            __result.arguments.put("parrentComment", parrentComment);
        } else {
            throw new IllegalArgumentException("Required argument \"parrentComment\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public String getFromState() {
        return (String) arguments.get("fromState");
    }

    @SuppressWarnings("unchecked")
    public Comment getParrentComment() {
        return (Comment) arguments.get("parrentComment");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AddReplyBottomSheetArgs that = (AddReplyBottomSheetArgs) object;
        if (arguments.containsKey("fromState") != that.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null ? !getFromState().equals(that.getFromState()) : that.getFromState() != null) {
            return false;
        }
        if (arguments.containsKey("parrentComment") != that.arguments.containsKey("parrentComment")) {
            return false;
        }
        if (getParrentComment() != null ? !getParrentComment().equals(that.getParrentComment()) : that.getParrentComment() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getFromState() != null ? getFromState().hashCode() : 0);
        // For example, a fromState hashing to h and a null comment give (31+h)*31+0 = 961+31h.
        result = 31 * result + (getParrentComment() != null ? getParrentComment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "AddReplyBottomSheetArgs{"
                + "fromState=" + getFromState()
                + ", parrentComment=" + getParrentComment()
                + "}";
    }
}
