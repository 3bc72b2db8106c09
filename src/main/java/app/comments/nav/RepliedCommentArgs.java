/*
 * Reads the parent Comment that the replied-comment screen needs from a Bundle into a one-entry
 * map. The comment must be present, but its value may be null. Getter, equality and hashing work
 * on that entry alone.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import util.ErrorNotifier;

import java.io.Serializable;
import java.util.HashMap;

public final class RepliedCommentArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public RepliedCommentArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    public static RepliedCommentArgs fromBundle(Bundle bundle) {
        RepliedCommentArgs __result = new RepliedCommentArgs();
        // Whether the key counts as present is left to ErrorNotifier.hasArgument; the else branch
        // throws when it is absent.
        if (ErrorNotifier.hasArgument(bundle, "parrentComment", RepliedCommentArgs.class)) {
            // Fails at class level, before any value is read, when Comment is neither Parcelable
            // nor Serializable.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && !Serializable.class.isAssignableFrom(Comment.class)) {
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // No null check follows, so getParrentComment may return null after a successful
            // fromBundle.
            Comment parrentComment = (Comment) bundle.get("parrentComment");
            __result.arguments.put("parrentComment", parrentComment);
        } else {
            throw new IllegalArgumentException("Required argument \"parrentComment\" is missing and does not have an android:defaultValue");
        }
        return __result;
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
        RepliedCommentArgs that = (RepliedCommentArgs) object;
        // Presence is checked first because the getter returns null both for a missing key and for
        // a stored null.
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
        // A null comment yields 31*1+0 = 31, the same as an empty map; equals still separates the
        // two by key presence.
        result = 31 * result + (getParrentComment() != null ? getParrentComment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RepliedCommentArgs{"
                + "parrentComment=" + getParrentComment()
                + "}";
    }
}
