/*
 * Carries the groupId, entityId and likesCount strings for a navigation action. The constructor
 * rejects null for any of them, so all three keys are set on every instance it returns.
 * getArguments writes them into a Bundle under the same keys, and equals, hashCode and toString
 * read them through the getters.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import util.ErrorNotifier;

import java.util.HashMap;

public final class ToLikesBottomSheetDirections implements NavDirections {
    public final HashMap values;

    /**
     * Checks groupId, then entityId, then likesCount; the first null argument throws
     * IllegalArgumentException naming that argument.
     */
    public ToLikesBottomSheetDirections(String groupId, String entityId, String likesCount) {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        if (groupId != null) {
            hashMap.put("groupId", groupId);
            if (entityId != null) {
                hashMap.put("entityId", entityId);
                if (likesCount != null) {
                    hashMap.put("likesCount", likesCount);
                    return;
                }
                throw new IllegalArgumentException("Argument \"likesCount\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        // The same id is appended by toString and passed into hashCode, so changing it here must
        // change it in both.
        return 2131361955;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // The containsKey guards pass for every object the constructor returns, since it either
        // sets all three keys or throws.
        if (this.values.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.values.get("groupId"));
        }
        if (this.values.containsKey("entityId")) {
            bundle.putString("entityId", (String) this.values.get("entityId"));
        }
        if (this.values.containsKey("likesCount")) {
            bundle.putString("likesCount", (String) this.values.get("likesCount"));
        }
        return bundle;
    }

    public String getEntityId() {
        return (String) this.values.get("entityId");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    public String getLikesCount() {
        return (String) this.values.get("likesCount");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ToLikesBottomSheetDirections.class != obj.getClass()) {
            return false;
        }
        ToLikesBottomSheetDirections toLikesBottomSheetDirections = (ToLikesBottomSheetDirections) obj;
        if (this.values.containsKey("groupId") != toLikesBottomSheetDirections.values.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(toLikesBottomSheetDirections.getGroupId()) : toLikesBottomSheetDirections.getGroupId() != null) {
            return false;
        }
        if (this.values.containsKey("entityId") != toLikesBottomSheetDirections.values.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(toLikesBottomSheetDirections.getEntityId()) : toLikesBottomSheetDirections.getEntityId() != null) {
            return false;
        }
        if (this.values.containsKey("likesCount") != toLikesBottomSheetDirections.values.containsKey("likesCount")) {
            return false;
        }
        // Equal only when every key's presence and value match, with likesCount compared last and
        // null matching only null.
        return getLikesCount() != null ? getLikesCount().equals(toLikesBottomSheetDirections.getLikesCount()) : toLikesBottomSheetDirections.getLikesCount() == null;
    }

    public int hashCode() {
        // Builds ((g + 31) * 31 + e) * 31 and hands that, together with the likesCount hash, 31
        // and the action id, to ErrorNotifier.combineHash; null values count as 0.
        return ErrorNotifier.combineHash((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31), getLikesCount() != null ? getLikesCount().hashCode() : 0, 31, 2131361955);
    }

    public String toString() {
        StringBuilder builder = new StringBuilder("ActionSubTaskDetailFragmentToLikesBottomSheetFragment(actionId=");
        builder.append(2131361955);
        builder.append("){groupId=");
        builder.append(getGroupId());
        builder.append(", entityId=");
        builder.append(getEntityId());
        builder.append(", likesCount=");
        builder.append(getLikesCount());
        builder.append("}");
        return builder.toString();
    }
}
