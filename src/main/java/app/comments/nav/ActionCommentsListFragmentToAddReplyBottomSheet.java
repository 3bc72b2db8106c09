/*
 * Navigation directions that send a fixed fromState marker and a parent Comment to the add-reply
 * destination. The constructor fills the values map. getArguments copies the map into a Bundle.
 * equals, hashCode and toString read the same map through the getters, so a new key must be
 * handled in all of them to keep them consistent.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import java.io.Serializable;
import java.util.HashMap;

import util.ErrorNotifier;

public final class ActionCommentsListFragmentToAddReplyBottomSheet implements androidx.navigation.NavDirections {
    /**
     * Arguments by name; the constructor always puts both keys, so for any instance built through
     * it the containsKey checks below are true.
     */
    public final HashMap values = new HashMap();

    public ActionCommentsListFragmentToAddReplyBottomSheet(Comment comment) {
        // There is no setter, so every instance carries this same fromState value.
        this.values.put("fromState", "from_state_add_reply");
        // The comment is stored as given, null included; getArguments and equals both accept a
        // null value.
        this.values.put("parrentComment", comment);
    }

    @Override
    public int getActionId() {
        return 2131361883;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.values;
        String str = "fromState";
        if (hashMap.containsKey(str)) {
            bundle.putString(str, (String) hashMap.get(str));
        }
        str = "parrentComment";
        if (hashMap.containsKey(str)) {
            Comment comment = (Comment) hashMap.get(str);
            // A non-null comment of a type that is not Parcelable must be Serializable; a
            // Parcelable type or a null value goes through putParcelable, and
            // Parcelable.class.cast(null) simply yields null.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && comment != null) {
                if (!Serializable.class.isAssignableFrom(Comment.class)) {
                    // Reached only when Comment implements neither interface and the value is
                    // non-null, so building the Bundle fails instead of writing an unreadable
                    // argument.
                    throw new UnsupportedOperationException(Comment.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable(str, (Serializable) Serializable.class.cast(comment));
            } else {
                bundle.putParcelable(str, (Parcelable) Parcelable.class.cast(comment));
            }
        }
        return bundle;
    }

    public String getFromState() {
        return (String) this.values.get("fromState");
    }

    public Comment getParrentComment() {
        return (Comment) this.values.get("parrentComment");
    }

    @Override
    public boolean equals(Object obj) {
        Object obj2 = obj;
        if (this == obj2) {
            return true;
        }
        if (obj2 != null) {
            if (getClass() == obj2.getClass()) {
                ActionCommentsListFragmentToAddReplyBottomSheet actionCommentsListFragmentToAddReplyBottomSheet = (ActionCommentsListFragmentToAddReplyBottomSheet) obj2;
                // Two instances are equal only when, for each key, presence matches and the values
                // are both null or equal.
                if (this.values.containsKey("fromState") != actionCommentsListFragmentToAddReplyBottomSheet.values.containsKey("fromState")) {
                    return false;
                }
                if (getFromState() != null) {
                    if (!getFromState().equals(actionCommentsListFragmentToAddReplyBottomSheet.getFromState())) {
                        return false;
                    }
                } else if (actionCommentsListFragmentToAddReplyBottomSheet.getFromState() != null) {
                    return false;
                }
                if (this.values.containsKey("parrentComment") != actionCommentsListFragmentToAddReplyBottomSheet.values.containsKey("parrentComment")) {
                    return false;
                }
                if (getParrentComment() != null) {
                    if (!getParrentComment().equals(actionCommentsListFragmentToAddReplyBottomSheet.getParrentComment())) {
                        return false;
                    }
                } else if (actionCommentsListFragmentToAddReplyBottomSheet.getParrentComment() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        int hashCode;
        if (getFromState() != null) {
            hashCode = getFromState().hashCode();
        } else {
            hashCode = 0;
        }
        // For a fromState hash h the seed is (h + 31) * 31; ErrorNotifier.hashStep then receives
        // that seed, the comment hash (0 for null), the multiplier 31 and the action id, so equal
        // instances give equal results.
        return ErrorNotifier.hashStep((hashCode + 31) * 31, getParrentComment() != null ? getParrentComment().hashCode() : 0, 31, 2131361883);
    }

    @Override
    public String toString() {
        // Produces text of the form ClassName(actionId=N){fromState=..., parrentComment=...}, with
        // null printed as "null".
        StringBuilder hasResult = new StringBuilder();
        String str = "ActionCommentsListFragmentToAddReplyBottomSheet(actionId=";
        hasResult.append(str);
        hasResult.append(2131361883);
        str = "){fromState=";
        hasResult.append(str);
        hasResult.append(getFromState());
        str = ", parrentComment=";
        hasResult.append(str);
        hasResult.append(getParrentComment());
        str = "}";
        hasResult.append(str);
        return hasResult.toString();
    }
}
