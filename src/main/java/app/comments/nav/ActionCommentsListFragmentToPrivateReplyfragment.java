/*
 * Navigation directions that pass one parent Comment under the key "parrentComment" for a fixed
 * action id. The constructor stores the comment in the values map. getArguments writes it into a
 * Bundle as a Parcelable or a Serializable. equals, hashCode and toString read it back through
 * getParrentComment.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import java.io.Serializable;
import java.util.HashMap;

import util.ErrorNotifier;

public final class ActionCommentsListFragmentToPrivateReplyfragment implements androidx.navigation.NavDirections {
    /**
     * Holds the single argument by name; the constructor always puts the key, even when the
     * comment is null.
     */
    public final HashMap values = new HashMap();

    public ActionCommentsListFragmentToPrivateReplyfragment(Comment comment) {
        this.values.put("parrentComment", comment);
    }

    @Override
    public int getActionId() {
        return 2131361886;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.values;
        String str = "parrentComment";
        if (hashMap.containsKey(str)) {
            Comment comment = (Comment) hashMap.get(str);
            // A non-null comment whose type is not Parcelable must be Serializable; otherwise,
            // null included, it is written through putParcelable.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && comment != null) {
                if (!Serializable.class.isAssignableFrom(Comment.class)) {
                    // Thrown only for a non-null comment whose type implements neither interface.
                    throw new UnsupportedOperationException(Comment.class.getName().concat(" must implement Parcelable or Serializable or must be an Enum."));
                }
                bundle.putSerializable(str, (Serializable) Serializable.class.cast(comment));
            } else {
                bundle.putParcelable(str, (Parcelable) Parcelable.class.cast(comment));
            }
        }
        return bundle;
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
                ActionCommentsListFragmentToPrivateReplyfragment actionCommentsListFragmentToPrivateReplyfragment = (ActionCommentsListFragmentToPrivateReplyfragment) obj2;
                // Equality needs the key to be present on both sides or on neither, and then equal
                // comments, with two nulls counting as equal.
                if (this.values.containsKey("parrentComment") != actionCommentsListFragmentToPrivateReplyfragment.values.containsKey("parrentComment")) {
                    return false;
                }
                if (getParrentComment() != null) {
                    if (!getParrentComment().equals(actionCommentsListFragmentToPrivateReplyfragment.getParrentComment())) {
                        return false;
                    }
                } else if (actionCommentsListFragmentToPrivateReplyfragment.getParrentComment() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // No fromState term comes first here, so the seed is the constant 31; the comment hash, 0
        // for null, and the action id go to ErrorNotifier.hashStep with multiplier 31.
        return ErrorNotifier.hashStep(31, getParrentComment() != null ? getParrentComment().hashCode() : 0, 31, 2131361886);
    }

    @Override
    public String toString() {
        StringBuilder hasResult = new StringBuilder();
        String str = "ActionCommentsListFragmentToPrivateReplyfragment(actionId=";
        hasResult.append(str);
        hasResult.append(2131361886);
        str = "){parrentComment=";
        hasResult.append(str);
        hasResult.append(getParrentComment());
        str = "}";
        hasResult.append(str);
        return hasResult.toString();
    }
}
