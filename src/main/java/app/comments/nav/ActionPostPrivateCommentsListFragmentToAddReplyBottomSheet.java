/*
 * Builds the navigation request from the post-private comments list to the reply bottom sheet,
 * carrying a fixed fromState string and a parent Comment. The constructor fills the arguments map,
 * getArguments copies that map into a Bundle for the navigation framework, and getActionId names
 * the action to follow. equals, hashCode and toString all read the same map through the getters.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.R;
import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import java.io.Serializable;
import java.util.HashMap;

public final class ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet implements androidx.navigation.NavDirections {
    /**
     * Keyed by "fromState" and "parrentComment". The map is public and mutable, so a key removed
     * from outside is skipped by getArguments and makes equals differ from an instance that still
     * holds it.
     */
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet(Comment parrentComment) {
        this.arguments = new HashMap();
        // fromState is always this constant for this direction; the receiving side reads it back
        // under the same key.
        arguments.put("fromState", "from_state_add_post_private_reply");
        // Stored as given, null included; a null comment is still passed on by getArguments.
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
            // Parcelable is tested first, so a Comment type that is both Parcelable and
            // Serializable goes in as Parcelable. A null comment also takes this branch, because
            // casting null succeeds for any type.
            if (Parcelable.class.isAssignableFrom(Comment.class) || parrentComment == null) {
                __result.putParcelable("parrentComment", Parcelable.class.cast(parrentComment));
            } else if (Serializable.class.isAssignableFrom(Comment.class)) {
                __result.putSerializable("parrentComment", Serializable.class.cast(parrentComment));
            } else {
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
        }
        return __result;
    }

    @Override
    public int getActionId() {
        return R.id.action_postPrivateCommentsListFragment_to_addReplyBottomSheet;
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
        ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet that = (ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet) object;
        // Key presence is compared before values, because a missing key and a key mapped to null
        // both make the getter return null.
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
        result = 31 * result + (getParrentComment() != null ? getParrentComment().hashCode() : 0);
        // The action id is mixed in last. For example, with both values hashing to 0 the result is
        // ((31+0)*31+0)*31+id = 29791+id.
        result = 31 * result + getActionId();
        return result;
    }

    @Override
    public String toString() {
        return "ActionPostPrivateCommentsListFragmentToAddReplyBottomSheet(actionId=" + getActionId() + "){"
                + "fromState=" + getFromState()
                + ", parrentComment=" + getParrentComment()
                + "}";
    }
}
