/*
 * Holds the eight string arguments of one navigation action and turns them into a Bundle when the
 * navigation library asks for it. The constructor rejects a null for any argument and stores each
 * value in a map under its argument name. getArguments, the getters, equals, hashCode and toString
 * all read that map by the same names. A key renamed in one of these places has to be renamed in
 * all of them, or the others will treat the key as absent.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class ActionTaskDetailMoreBottomSheetToMoveTaskArgs implements androidx.navigation.NavDirections {
    /**
     * One entry per argument, keyed by the same string later used as the Bundle key. The reference
     * is final, and equals reads the other instance's map directly through this field.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Checks and stores the arguments one at a time in parameter order, so the first null is the
     * one reported. With groupId set and entityId null, the exception names entityId even if later
     * arguments are also null. Empty strings pass; only null is rejected.
     */
    public ActionTaskDetailMoreBottomSheetToMoveTaskArgs(String groupId, String entityId, String taskTitle, String groupName, String categoryName, String categoryId, String bucketKey, String fromState) {
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("groupId", groupId);
        if (entityId == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("entityId", entityId);
        if (taskTitle == null) {
            throw new IllegalArgumentException("Argument \"taskTitle\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("taskTitle", taskTitle);
        if (groupName == null) {
            throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("groupName", groupName);
        if (categoryName == null) {
            throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("categoryName", categoryName);
        if (categoryId == null) {
            throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("categoryId", categoryId);
        if (bucketKey == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("bucketKey", bucketKey);
        if (fromState == null) {
            throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("fromState", fromState);
    }

    @Override
    public final Bundle getArguments() {
        // Builds a new Bundle on every call. An instance made by the constructor has all eight
        // keys, so each containsKey test passes and the Bundle gets all eight strings under their
        // argument names.
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        if (hashMap.containsKey("groupId")) {
            bundle.putString("groupId", (String) hashMap.get("groupId"));
        }
        if (hashMap.containsKey("entityId")) {
            bundle.putString("entityId", (String) hashMap.get("entityId"));
        }
        if (hashMap.containsKey("taskTitle")) {
            bundle.putString("taskTitle", (String) hashMap.get("taskTitle"));
        }
        if (hashMap.containsKey("groupName")) {
            bundle.putString("groupName", (String) hashMap.get("groupName"));
        }
        if (hashMap.containsKey("categoryName")) {
            bundle.putString("categoryName", (String) hashMap.get("categoryName"));
        }
        if (hashMap.containsKey("categoryId")) {
            bundle.putString("categoryId", (String) hashMap.get("categoryId"));
        }
        if (hashMap.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) hashMap.get("bucketKey"));
        }
        if (hashMap.containsKey("fromState")) {
            bundle.putString("fromState", (String) hashMap.get("fromState"));
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        // Fixed action id. The same literal is added in hashCode and printed in toString, so a
        // change here means changing all three.
        return 2131361981;
    }

    /**
     * Each getter looks up its key and casts the value back to String, returning null only if the
     * key is absent. An instance built by the constructor holds all eight keys with non-null
     * values.
     */
    public final String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    public final String getCategoryId() {
        return (String) this.arguments.get("categoryId");
    }

    public final String getCategoryName() {
        return (String) this.arguments.get("categoryName");
    }

    /**
     * Compares arguments in constructor order. For each name, both maps must first agree on
     * whether the key exists and then on the value, with two nulls counting as equal. The first
     * mismatch returns false, so two instances that differ only in fromState pass every earlier
     * check and are decided by the last comparison.
     */
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Uses getClass equality rather than instanceof; null or an object of any other class
        // falls through to false.
        if (obj != null && getClass() == obj.getClass()) {
            ActionTaskDetailMoreBottomSheetToMoveTaskArgs actionTaskDetailMoreBottomSheetToMoveTaskArgs = (ActionTaskDetailMoreBottomSheetToMoveTaskArgs) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("groupId");
            HashMap hashMap2 = actionTaskDetailMoreBottomSheetToMoveTaskArgs.arguments;
            if (containsKey != hashMap2.containsKey("groupId")) {
                return false;
            }
            // Null-safe test: a null here equals only a null on the other side, and otherwise
            // String.equals decides. The same pattern repeats for every later argument.
            if (getGroupId() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getGroupId() != null : !getGroupId().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getGroupId())) {
                return false;
            }
            if (hashMap.containsKey("entityId") != hashMap2.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getEntityId() != null : !getEntityId().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getEntityId())) {
                return false;
            }
            if (hashMap.containsKey("taskTitle") != hashMap2.containsKey("taskTitle")) {
                return false;
            }
            if (getTaskTitle() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getTaskTitle() != null : !getTaskTitle().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getTaskTitle())) {
                return false;
            }
            if (hashMap.containsKey("groupName") != hashMap2.containsKey("groupName")) {
                return false;
            }
            if (getGroupName() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getGroupName() != null : !getGroupName().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getGroupName())) {
                return false;
            }
            if (hashMap.containsKey("categoryName") != hashMap2.containsKey("categoryName")) {
                return false;
            }
            if (getCategoryName() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getCategoryName() != null : !getCategoryName().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getCategoryName())) {
                return false;
            }
            if (hashMap.containsKey("categoryId") != hashMap2.containsKey("categoryId")) {
                return false;
            }
            if (getCategoryId() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getCategoryId() != null : !getCategoryId().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getCategoryId())) {
                return false;
            }
            if (hashMap.containsKey("bucketKey") != hashMap2.containsKey("bucketKey")) {
                return false;
            }
            if (getBucketKey() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getBucketKey() != null : !getBucketKey().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getBucketKey())) {
                return false;
            }
            if (hashMap.containsKey("fromState") != hashMap2.containsKey("fromState")) {
                return false;
            }
            // The last comparison returns its own result directly instead of falling through to
            // true.
            return getFromState() == null ? actionTaskDetailMoreBottomSheetToMoveTaskArgs.getFromState() == null : getFromState().equals(actionTaskDetailMoreBottomSheetToMoveTaskArgs.getFromState());
        }
        return false;
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final String getFromState() {
        return (String) this.arguments.get("fromState");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    /**
     * Hashes the eight values in constructor order, multiplying by 31 between them and counting
     * null as 0. The last value, 31 and the action constant are added last. Any value added
     * to equals must also be added here.
     */
    public final int hashCode() {
        // The arithmetic is int and wraps silently on overflow, so a negative hash is normal. The
        // fixed action id is added after the last multiplication.
        return ((((((((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0)) * 31) + (getGroupName() != null ? getGroupName().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31) + (getFromState() != null ? getFromState().hashCode() : 0)) * 31 + 2131361981;
    }

    public final String getGroupName() {
        return (String) this.arguments.get("groupName");
    }

    public final String getTaskTitle() {
        return (String) this.arguments.get("taskTitle");
    }

    public final String toString() {
        // Reads each value through its getter; a missing key would print as the text null.
        return "ActionTaskDetailMoreBottomSheetToMoveTask(actionId=2131361981){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", taskTitle=" + getTaskTitle() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
