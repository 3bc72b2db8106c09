/*
 * Describes the navigation from the private reply screen to the reply bottom sheet, with the
 * parent Comment and a fixed fromState that differs from the other reply direction's value. The
 * constructor writes both entries into the map. getArguments packs them into a Bundle under the
 * same keys, and getActionId returns the action resource. Equality and hashing use the map
 * contents, with hashing also using the action id.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.R;
import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionPrivateReplyFragmentToAddReplyBottomSheet implements androidx.navigation.NavDirections {
    /**
     * Holds both entries from construction onward, since the constructor always puts both keys.
     */
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public ActionPrivateReplyFragmentToAddReplyBottomSheet(Comment parrentComment) {
        this.arguments = new HashMap();
        // This constant lets the reply sheet tell this entry point apart from the post-private
        // list, which stores a different value under the same key.
        arguments.put("fromState", "from_state_add_private_reply");
        arguments.put("parrentComment", parrentComment);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Bundle getArguments() {
        Bundle __result = new Bundle();
        if (arguments.containsKey("fromState")) {
            String fromState = (String) arguments.get("fromState");
            __result.putString("fromState", fromState);
        }
        if (arguments.containsKey("parrentComment")) {
            Comment parrentComment = (Comment) arguments.get("parrentComment");
            // The comment's class decides how it is written. A Parcelable type uses putParcelable,
            // a Serializable-only type uses putSerializable, and a null value is written as a null
            // Parcelable.
            if (Parcelable.class.isAssignableFrom(Comment.class) || parrentComment == null) {
                __result.putParcelable("parrentComment", Parcelable.class.cast(parrentComment));
            } else if (Serializable.class.isAssignableFrom(Comment.class)) {
                __result.putSerializable("parrentComment", Serializable.class.cast(parrentComment));
            } else {
                // Thrown only for a non-null comment whose class is neither Parcelable nor
                // Serializable.
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_privateReplyfragment_to_addReplyBottomSheet;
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
        ActionPrivateReplyFragmentToAddReplyBottomSheet that = (ActionPrivateReplyFragmentToAddReplyBottomSheet) object;
        if (arguments.containsKey("fromState") != that.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null ? !getFromState().equals(that.getFromState()) : that.getFromState() != null) {
            return false;
        }
        if (arguments.containsKey("parrentComment") != that.arguments.containsKey("parrentComment")) {
            return false;
        }
        // Comment.equals decides this match, so two directions with distinct but equal comments
        // compare equal.
        if (getParrentComment() != null ? !getParrentComment().equals(that.getParrentComment()) : that.getParrentComment() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getFromState() != null ? getFromState().hashCode() : 0);
        result = 31 * result + (getParrentComment() != null ? getParrentComment().hashCode() : 0);
        // For example, a fromState hash f and a null comment give ((31+f)*31)*31+id.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionPrivateReplyfragmentToAddReplyBottomSheet(actionId=" + getActionId() + "){"
                + "fromState=" + getFromState()
                + ", parrentComment=" + getParrentComment()
                + "}";
    }
}
