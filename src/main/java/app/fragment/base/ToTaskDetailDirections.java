/*
 * Carries six string arguments for navigating to a task detail screen. groupId, entityId and
 * bucketKey come from the caller, while the constructor sets commentId, nBy and rid to the empty
 * string. groupId and bucketKey must be non-null, whereas entityId is stored as given and may be
 * null. getArguments copies all six into a Bundle under their map keys, and equals, hashCode and
 * toString read them back through the getters.
 */
package app.fragment.base;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import util.ErrorNotifier;

import java.util.HashMap;

public final class ToTaskDetailDirections implements NavDirections {
    public final HashMap values;

    public ToTaskDetailDirections(String groupId, String entityId, String bucketKey) {
        HashMap hashMap = new HashMap();
        this.values = hashMap;
        // groupId is checked first and bucketKey last; either being null ends the constructor with
        // IllegalArgumentException naming that argument.
        if (groupId != null) {
            hashMap.put("groupId", groupId);
            // entityId has no null check, so a null value is kept and later written to the Bundle
            // as a null string.
            hashMap.put("entityId", entityId);
            // These three get empty strings instead of being left out, so getArguments always
            // writes them and the getters return "" rather than null.
            hashMap.put("commentId", "");
            hashMap.put("nBy", "");
            hashMap.put("rid", "");
            if (bucketKey != null) {
                hashMap.put("bucketKey", bucketKey);
                return;
            }
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
    }

    @Override
    public int getActionId() {
        // The same id appears in toString and is passed to ErrorNotifier.combineHash in hashCode.
        return 2131361959;
    }

    @Override
    public Bundle getArguments() {
        Bundle bundle = new Bundle();
        // Each of these guards holds for any instance the constructor returns, since it sets all
        // six keys or throws.
        if (this.values.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.values.get("groupId"));
        }
        if (this.values.containsKey("entityId")) {
            bundle.putString("entityId", (String) this.values.get("entityId"));
        }
        if (this.values.containsKey("commentId")) {
            bundle.putString("commentId", (String) this.values.get("commentId"));
        }
        if (this.values.containsKey("nBy")) {
            bundle.putString("nBy", (String) this.values.get("nBy"));
        }
        if (this.values.containsKey("rid")) {
            bundle.putString("rid", (String) this.values.get("rid"));
        }
        if (this.values.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) this.values.get("bucketKey"));
        }
        return bundle;
    }

    public String getBucketKey() {
        return (String) this.values.get("bucketKey");
    }

    public String getCommentId() {
        return (String) this.values.get("commentId");
    }

    public String getEntityId() {
        return (String) this.values.get("entityId");
    }

    public String getGroupId() {
        return (String) this.values.get("groupId");
    }

    public String getNBy() {
        return (String) this.values.get("nBy");
    }

    public String getRid() {
        return (String) this.values.get("rid");
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ToTaskDetailDirections.class != obj.getClass()) {
            return false;
        }
        ToTaskDetailDirections toTaskDetailDirections = (ToTaskDetailDirections) obj;
        if (this.values.containsKey("groupId") != toTaskDetailDirections.values.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(toTaskDetailDirections.getGroupId()) : toTaskDetailDirections.getGroupId() != null) {
            return false;
        }
        if (this.values.containsKey("entityId") != toTaskDetailDirections.values.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(toTaskDetailDirections.getEntityId()) : toTaskDetailDirections.getEntityId() != null) {
            return false;
        }
        if (this.values.containsKey("commentId") != toTaskDetailDirections.values.containsKey("commentId")) {
            return false;
        }
        if (getCommentId() != null ? !getCommentId().equals(toTaskDetailDirections.getCommentId()) : toTaskDetailDirections.getCommentId() != null) {
            return false;
        }
        if (this.values.containsKey("nBy") != toTaskDetailDirections.values.containsKey("nBy")) {
            return false;
        }
        if (getNBy() != null ? !getNBy().equals(toTaskDetailDirections.getNBy()) : toTaskDetailDirections.getNBy() != null) {
            return false;
        }
        if (this.values.containsKey("rid") != toTaskDetailDirections.values.containsKey("rid")) {
            return false;
        }
        if (getRid() != null ? !getRid().equals(toTaskDetailDirections.getRid()) : toTaskDetailDirections.getRid() != null) {
            return false;
        }
        if (this.values.containsKey("bucketKey") != toTaskDetailDirections.values.containsKey("bucketKey")) {
            return false;
        }
        // Equality walks all six keys in constructor order, checking presence and then value, with
        // null equal only to null.
        return getBucketKey() != null ? getBucketKey().equals(toTaskDetailDirections.getBucketKey()) : toTaskDetailDirections.getBucketKey() == null;
    }

    public int hashCode() {
        // Folds the first five values as (((((g + 31) * 31 + e) * 31 + c) * 31 + n) * 31 + r) * 31
        // and hands that, together with the bucketKey hash, 31 and the action id, to
        // ErrorNotifier.combineHash. Because "".hashCode() is 0, the three empty defaults add
        // nothing beyond the multiplications.
        return ErrorNotifier.combineHash(((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getCommentId() != null ? getCommentId().hashCode() : 0)) * 31) + (getNBy() != null ? getNBy().hashCode() : 0)) * 31) + (getRid() != null ? getRid().hashCode() : 0)) * 31, getBucketKey() != null ? getBucketKey().hashCode() : 0, 31, 2131361959);
    }

    public String toString() {
        // The values follow in constructor order, and the empty defaults print as nothing between
        // "=" and the next separator.
        StringBuilder builder = new StringBuilder("ActionSubTaskDetailFragmentToTaskDetailFragment(actionId=");
        builder.append(2131361959);
        builder.append("){groupId=");
        builder.append(getGroupId());
        builder.append(", entityId=");
        builder.append(getEntityId());
        builder.append(", commentId=");
        builder.append(getCommentId());
        builder.append(", nBy=");
        builder.append(getNBy());
        builder.append(", rid=");
        builder.append(getRid());
        builder.append(", bucketKey=");
        builder.append(getBucketKey());
        builder.append("}");
        return builder.toString();
    }
}
