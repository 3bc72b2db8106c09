/*
 * Reads the private reply screen's one argument, the parent Comment, from a Bundle. fromBundle
 * either stores it under "parrentComment" or throws. The getter, equals, hashCode and toString all
 * read that one map entry.
 */
package app.comments.nav;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import util.ErrorNotifier;

import java.io.Serializable;
import java.util.HashMap;

public final class PrivateReplyFragmentArgs implements androidx.navigation.NavArgs {
    public final HashMap arguments;

    @SuppressWarnings("unchecked")
    public PrivateReplyFragmentArgs() {
        this.arguments = new HashMap();
    }

    @SuppressWarnings("unchecked")
    public static PrivateReplyFragmentArgs fromBundle(Bundle bundle) {
        PrivateReplyFragmentArgs __result = new PrivateReplyFragmentArgs();
        // Presence is decided by ErrorNotifier.hasArgument. A false result leads to the
        // IllegalArgumentException in the else branch.
        if (ErrorNotifier.hasArgument(bundle, "parrentComment", PrivateReplyFragmentArgs.class)) {
            // Checked against the Comment class itself, before any value is read, so it fails the
            // same way for null and non-null values.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && !Serializable.class.isAssignableFrom(Comment.class)) {
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            // A null value is stored without error, while a non-Comment value throws
            // ClassCastException here.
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
        PrivateReplyFragmentArgs that = (PrivateReplyFragmentArgs) object;
        // Tells an empty map, such as one from the no-arg constructor, apart from one holding a
        // null comment, since the getter returns null for both.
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
        // An empty map or a null comment gives 31; otherwise the result is 31 plus the comment's
        // hash.
        result = 31 * result + (getParrentComment() != null ? getParrentComment().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "PrivateReplyfragmentArgs{"
                + "parrentComment=" + getParrentComment()
                + "}";
    }
}
