/*
 * Parses and holds the arguments of the comments list screen. fromBundle fills the values map:
 * groupId, entityId, commentid and ownerid must be present non-null strings, while allowComments
 * and fromNotification get defaults when absent. The getters cast map entries back to their types.
 * equals, hashCode and toString walk the six keys in one fixed order, so a new argument needs a
 * branch in each.
 */
package app.comments.nav;

import android.os.Bundle;

import util.ErrorNotifier;

import java.util.HashMap;

public final class CommentsListFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * After fromBundle returns, all six keys are present. An instance made with the bare
     * constructor has an empty map, and getAllowComments then throws when it unboxes null.
     */
    public final HashMap values = new HashMap();

    /**
     * Checks the keys in a fixed order and throws IllegalArgumentException at the first one that
     * is missing or null. A bundle lacking both groupId and entityId therefore reports only
     * groupId.
     */
    public static CommentsListFragmentArgs fromBundle(Bundle bundle) {
        Bundle bundle2 = bundle;
        String str = "Argument \"groupId\" is marked as non-null but was passed a null value.";
        CommentsListFragmentArgs commentsListFragmentArgs = new CommentsListFragmentArgs();
        String str2 = "groupId";
        // groupId presence is tested through ErrorNotifier.containsArgument with this class, while
        // the later keys use Bundle.containsKey directly.
        if (!ErrorNotifier.containsArgument(bundle2, str2, (Class) CommentsListFragmentArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        // A key that is present but holds null passes the presence test and is rejected here with
        // the separate non-null message.
        String string = bundle2.getString(str2);
        if (string == null) {
            throw new IllegalArgumentException(str);
        }
        HashMap hashMap = commentsListFragmentArgs.values;
        hashMap.put(str2, string);
        str2 = "entityId";
        if (!bundle2.containsKey(str2)) {
            throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
        }
        String string2 = bundle2.getString(str2);
        if (string2 == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        hashMap.put(str2, string2);
        str2 = "commentid";
        if (!bundle2.containsKey(str2)) {
            throw new IllegalArgumentException("Required argument \"commentid\" is missing and does not have an android:defaultValue");
        }
        String string3 = bundle2.getString(str2);
        if (string3 == null) {
            throw new IllegalArgumentException("Argument \"commentid\" is marked as non-null but was passed a null value.");
        }
        hashMap.put(str2, string3);
        str2 = "ownerid";
        if (!bundle2.containsKey(str2)) {
            throw new IllegalArgumentException("Required argument \"ownerid\" is missing and does not have an android:defaultValue");
        }
        String string4 = bundle2.getString(str2);
        if (string4 == null) {
            throw new IllegalArgumentException("Argument \"ownerid\" is marked as non-null but was passed a null value.");
        }
        hashMap.put(str2, string4);
        str2 = "allowComments";
        // allowComments defaults to true. When the key is present, getBoolean reads it and returns
        // false if the stored value is not a boolean.
        if (bundle2.containsKey(str2)) {
            hashMap.put(str2, Boolean.valueOf(bundle2.getBoolean(str2)));
        } else {
            hashMap.put(str2, Boolean.valueOf(true));
        }
        // fromNotification is kept as a string and defaults to the text "false". A present key
        // with a null value is rejected, as for the required arguments.
        str2 = "fromNotification";
        if (bundle2.containsKey(str2)) {
            String string5 = bundle2.getString(str2);
            if (string5 != null) {
                hashMap.put(str2, string5);
            } else {
                throw new IllegalArgumentException("Argument \"fromNotification\" is marked as non-null but was passed a null value.");
            }
        } else {
            hashMap.put(str2, "false");
        }
        return commentsListFragmentArgs;
    }

    /**
     * Unboxes without a null check, so it relies on fromBundle having stored the key.
     */
    public boolean getAllowComments() {
        return ((Boolean) this.values.get("allowComments")).booleanValue();
    }

    public String getCommentid() {
        return (String) this.values.get("commentid");
    }

    public String getEntityId() {
        return (String) this.values.get("entityId");
    }

    public String getFromNotification() {
        return (String) this.values.get("fromNotification");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    @Override
    public boolean equals(Object obj) {
        Object obj2 = obj;
        if (this == obj2) {
            return true;
        }
        if (obj2 != null) {
            if (getClass() == obj2.getClass()) {
                CommentsListFragmentArgs commentsListFragmentArgs = (CommentsListFragmentArgs) obj2;
                if (this.values.containsKey("groupId") != commentsListFragmentArgs.values.containsKey("groupId")) {
                    return false;
                }
                if (getGroupId() != null) {
                    if (!getGroupId().equals(commentsListFragmentArgs.getGroupId())) {
                        return false;
                    }
                } else if (commentsListFragmentArgs.getGroupId() != null) {
                    return false;
                }
                if (this.values.containsKey("entityId") != commentsListFragmentArgs.values.containsKey("entityId")) {
                    return false;
                }
                if (getEntityId() != null) {
                    if (!getEntityId().equals(commentsListFragmentArgs.getEntityId())) {
                        return false;
                    }
                } else if (commentsListFragmentArgs.getEntityId() != null) {
                    return false;
                }
                if (this.values.containsKey("commentid") != commentsListFragmentArgs.values.containsKey("commentid")) {
                    return false;
                }
                if (getCommentid() != null) {
                    if (!getCommentid().equals(commentsListFragmentArgs.getCommentid())) {
                        return false;
                    }
                } else if (commentsListFragmentArgs.getCommentid() != null) {
                    return false;
                }
                if (this.values.containsKey("ownerid") != commentsListFragmentArgs.values.containsKey("ownerid")) {
                    return false;
                }
                if (getOwnerid() != null) {
                    if (!getOwnerid().equals(commentsListFragmentArgs.getOwnerid())) {
                        return false;
                    }
                } else if (commentsListFragmentArgs.getOwnerid() != null) {
                    return false;
                }
                if (this.values.containsKey("allowComments") != commentsListFragmentArgs.values.containsKey("allowComments")) {
                    return false;
                }
                // Compared as primitives after the presence check; unboxing needs the key to be
                // present on both sides.
                if (getAllowComments() != commentsListFragmentArgs.getAllowComments()) {
                    return false;
                }
                if (this.values.containsKey("fromNotification") != commentsListFragmentArgs.values.containsKey("fromNotification")) {
                    return false;
                }
                if (getFromNotification() != null) {
                    if (!getFromNotification().equals(commentsListFragmentArgs.getFromNotification())) {
                        return false;
                    }
                } else if (commentsListFragmentArgs.getFromNotification() != null) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    public String getOwnerid() {
        return (String) this.values.get("ownerid");
    }

    @Override
    public int hashCode() {
        int hashCode;
        int i;
        // Folds the fields as (((((g+31)*31+e)*31+c)*31+o)*31+b)*31+f, with 0 for a null string
        // and 1 or 0 for allowComments. With all four ids null, allowComments true and
        // fromNotification hash F, this gives 28629152*31+F = 887503712+F. Int arithmetic wraps on
        // overflow.
        if (getGroupId() != null) {
            hashCode = getGroupId().hashCode();
        } else {
            hashCode = 0;
        }
        if (getEntityId() != null) {
            i = getEntityId().hashCode();
        } else {
            i = 0;
        }
        int i2 = 31;
        // The seed g+31 is multiplied by 31, entityId is added, and the sum is multiplied by 31
        // again so the commentid hash can be added next.
        i = ((hashCode + 31) * i2 + i) * i2;
        if (getCommentid() != null) {
            hashCode = getCommentid().hashCode();
        } else {
            hashCode = 0;
        }
        i += hashCode;
        i *= i2;
        if (getOwnerid() != null) {
            hashCode = getOwnerid().hashCode();
        } else {
            hashCode = 0;
        }
        // allowComments adds 1 when true, on top of the running sum times 31.
        int allowComments = (getAllowComments() ? 1 : 0) + ((i + hashCode) * 31);
        hashCode = getFromNotification() != null ? getFromNotification().hashCode() : 0;
        return hashCode + (allowComments * 31);
    }

    @Override
    public String toString() {
        StringBuilder hasResult = new StringBuilder();
        // Lists the six fields in the same order used by equals and hashCode.
        String str = "CommentsListFragmentArgs{groupId=";
        hasResult.append(str);
        hasResult.append(getGroupId());
        str = ", entityId=";
        hasResult.append(str);
        hasResult.append(getEntityId());
        str = ", commentid=";
        hasResult.append(str);
        hasResult.append(getCommentid());
        str = ", ownerid=";
        hasResult.append(str);
        hasResult.append(getOwnerid());
        str = ", allowComments=";
        hasResult.append(str);
        hasResult.append(getAllowComments());
        str = ", fromNotification=";
        hasResult.append(str);
        hasResult.append(getFromNotification());
        str = "}";
        hasResult.append(str);
        return hasResult.toString();
    }
}
