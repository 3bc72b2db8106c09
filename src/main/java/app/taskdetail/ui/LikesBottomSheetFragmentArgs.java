/*
 * Reads three required strings, groupId, entityId and likesCount, from a Bundle into a HashMap and
 * exposes them through getters, value equality and a text form. fromBundle checks them in that
 * order and throws IllegalArgumentException at the first one that is missing or null, so a
 * returned instance holds all three keys. The other methods read only from that map.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import util.ErrorNotifier;

import java.util.HashMap;

public final class LikesBottomSheetFragmentArgs implements NavArgs {
    /**
     * Public and mutable; only fromBundle fills it, so an instance made with new has no keys and
     * its getters return null.
     */
    public final HashMap arguments = new HashMap();

    public static LikesBottomSheetFragmentArgs fromBundle(Bundle bundle) {
        LikesBottomSheetFragmentArgs likesBottomSheetFragmentArgs = new LikesBottomSheetFragmentArgs();
        // groupId's presence goes through ErrorNotifier.hasArgument, while the other two keys use
        // containsKey; a false result from either leads to the "Required argument ... is missing"
        // throw for that key.
        if (ErrorNotifier.hasArgument(bundle, "groupId", LikesBottomSheetFragmentArgs.class)) {
            String groupId = bundle.getString("groupId");
            // A key that is present but mapped to null passes the presence check, so this test is
            // what raises the "marked as non-null" error.
            if (groupId != null) {
                likesBottomSheetFragmentArgs.arguments.put("groupId", groupId);
                if (bundle.containsKey("entityId")) {
                    String entityId = bundle.getString("entityId");
                    if (entityId != null) {
                        likesBottomSheetFragmentArgs.arguments.put("entityId", entityId);
                        if (bundle.containsKey("likesCount")) {
                            // likesCount is read and kept as a String; it is never parsed as a
                            // number here, so any text is accepted.
                            String likesCount = bundle.getString("likesCount");
                            if (likesCount != null) {
                                likesBottomSheetFragmentArgs.arguments.put("likesCount", likesCount);
                            } else {
                                throw new IllegalArgumentException("Argument \"likesCount\" is marked as non-null but was passed a null value.");
                            }
                        } else {
                            throw new IllegalArgumentException("Required argument \"likesCount\" is missing and does not have an android:defaultValue");
                        }
                    } else {
                        throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
                    }
                } else {
                    throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
                }
            } else {
                throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
            }
        } else {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        // Only reached after all three keys are stored; every failure above throws instead.
        return likesBottomSheetFragmentArgs;
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    /**
     * Returns the count exactly as the caller put it in the Bundle.
     */
    public final String getLikesCount() {
        return (String) this.arguments.get("likesCount");
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        LikesBottomSheetFragmentArgs likesBottomSheetFragmentArgs = (LikesBottomSheetFragmentArgs) obj;
        // For each key in turn, a difference in whether the key exists or in its string value
        // makes the result false; null on both sides counts as equal.
        if (this.arguments.containsKey("groupId") != likesBottomSheetFragmentArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null) {
            if (!getGroupId().equals(likesBottomSheetFragmentArgs.getGroupId())) {
                return false;
            }
        } else if (likesBottomSheetFragmentArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != likesBottomSheetFragmentArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null) {
            if (!getEntityId().equals(likesBottomSheetFragmentArgs.getEntityId())) {
                return false;
            }
        } else if (likesBottomSheetFragmentArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("likesCount") != likesBottomSheetFragmentArgs.arguments.containsKey("likesCount")) {
            return false;
        }
        if (getLikesCount() != null) {
            if (!getLikesCount().equals(likesBottomSheetFragmentArgs.getLikesCount())) {
                return false;
            }
        } else if (likesBottomSheetFragmentArgs.getLikesCount() != null) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: groupId "a" (97), entityId "b" (98) and likesCount "3" (51) give (97+31)*31 =
        // 3968, plus 98 is 4066, times 31 is 126046, plus 51 gives 126097.
        return (((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getLikesCount() != null ? getLikesCount().hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Missing or null values print as "null".
        return "LikesBottomSheetFragmentArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", likesCount=" + getLikesCount() + "}";
    }
}
