/*
 * Carries the eight string arguments of one navigation action and exposes them as a NavDirections.
 * The constructor rejects any null argument with IllegalArgumentException and stores each value in
 * the arguments map under its own name. getArguments later copies that map into a Bundle, and the
 * getters read single values back from it. equals, hashCode and toString all derive from the same
 * eight values plus the fixed action id, so two instances built from equal strings compare equal
 * and hash alike.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavDirections;

public final class ActionTaskDetailMoreBottomSheetToCopyTask implements NavDirections {
    /**
     * Keyed by argument name. The constructor fills all eight keys, so every getter finds a String
     * once construction has returned. The map is raw, so each read casts the stored Object to
     * String.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Arguments are checked and stored one at a time in parameter order. The first null one stops
     * construction with an IllegalArgumentException naming it, so no half-built instance is
     * returned. An empty string is accepted and stored like any other value.
     */
    public ActionTaskDetailMoreBottomSheetToCopyTask(String groupId, String entityId, String taskTitle, String groupName, String categoryName, String categoryId, String bucketKey, String fromState) {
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
    public Bundle getArguments() {
        // A new Bundle is built on each call, so changes a caller makes to the returned Bundle
        // never reach the arguments map. Each containsKey guard skips a key that is absent from
        // the map. With a map filled by the constructor, all eight keys are copied under the same
        // names.
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("groupId")) {
            bundle.putString("groupId", (String) this.arguments.get("groupId"));
        }
        if (this.arguments.containsKey("entityId")) {
            bundle.putString("entityId", (String) this.arguments.get("entityId"));
        }
        if (this.arguments.containsKey("taskTitle")) {
            bundle.putString("taskTitle", (String) this.arguments.get("taskTitle"));
        }
        if (this.arguments.containsKey("groupName")) {
            bundle.putString("groupName", (String) this.arguments.get("groupName"));
        }
        if (this.arguments.containsKey("categoryName")) {
            bundle.putString("categoryName", (String) this.arguments.get("categoryName"));
        }
        if (this.arguments.containsKey("categoryId")) {
            bundle.putString("categoryId", (String) this.arguments.get("categoryId"));
        }
        if (this.arguments.containsKey("bucketKey")) {
            bundle.putString("bucketKey", (String) this.arguments.get("bucketKey"));
        }
        if (this.arguments.containsKey("fromState")) {
            bundle.putString("fromState", (String) this.arguments.get("fromState"));
        }
        return bundle;
    }

    @Override
    public int getActionId() {
        // The same constant also appears in hashCode and toString, so changing it here without
        // changing those lines would make the three disagree.
        return 2131361980;
    }

    public String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    public String getCategoryId() {
        return (String) this.arguments.get("categoryId");
    }

    public String getCategoryName() {
        return (String) this.arguments.get("categoryName");
    }

    /**
     * Two instances are equal when they are the same class and, for each of the eight names in
     * constructor order, both maps agree on whether the key is present and on its value. Two nulls
     * count as equal. The first mismatch returns false.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ActionTaskDetailMoreBottomSheetToCopyTask actionTaskDetailMoreBottomSheetToCopyTask = (ActionTaskDetailMoreBottomSheetToCopyTask) obj;
        // Key presence is compared before the value so that a missing key and a key stored with a
        // null value are told apart. For instances made by the constructor, both sides always hold
        // the key.
        if (this.arguments.containsKey("groupId") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(actionTaskDetailMoreBottomSheetToCopyTask.getGroupId()) : actionTaskDetailMoreBottomSheetToCopyTask.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(actionTaskDetailMoreBottomSheetToCopyTask.getEntityId()) : actionTaskDetailMoreBottomSheetToCopyTask.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("taskTitle") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("taskTitle")) {
            return false;
        }
        if (getTaskTitle() != null ? !getTaskTitle().equals(actionTaskDetailMoreBottomSheetToCopyTask.getTaskTitle()) : actionTaskDetailMoreBottomSheetToCopyTask.getTaskTitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("groupName") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("groupName")) {
            return false;
        }
        if (getGroupName() != null ? !getGroupName().equals(actionTaskDetailMoreBottomSheetToCopyTask.getGroupName()) : actionTaskDetailMoreBottomSheetToCopyTask.getGroupName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryName") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() != null ? !getCategoryName().equals(actionTaskDetailMoreBottomSheetToCopyTask.getCategoryName()) : actionTaskDetailMoreBottomSheetToCopyTask.getCategoryName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryId") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null ? !getCategoryId().equals(actionTaskDetailMoreBottomSheetToCopyTask.getCategoryId()) : actionTaskDetailMoreBottomSheetToCopyTask.getCategoryId() != null) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null ? !getBucketKey().equals(actionTaskDetailMoreBottomSheetToCopyTask.getBucketKey()) : actionTaskDetailMoreBottomSheetToCopyTask.getBucketKey() != null) {
            return false;
        }
        if (this.arguments.containsKey("fromState") != actionTaskDetailMoreBottomSheetToCopyTask.arguments.containsKey("fromState")) {
            return false;
        }
        // The last field decides the result directly instead of through another early return.
        return getFromState() != null ? getFromState().equals(actionTaskDetailMoreBottomSheetToCopyTask.getFromState()) : actionTaskDetailMoreBottomSheetToCopyTask.getFromState() == null;
    }

    public String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public String getFromState() {
        return (String) this.arguments.get("fromState");
    }

    public String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public String getGroupName() {
        return (String) this.arguments.get("groupName");
    }

    public String getTaskTitle() {
        return (String) this.arguments.get("taskTitle");
    }

    public int hashCode() {
        // Folds the first seven hash codes with the multiply-by-31 pattern, counting a null value
        // as 0, in int arithmetic that wraps silently on overflow. The folded value, the fromState
        // hash, the multiplier 31 and the action id are then handed to ErrorNotifier.combineHash
        // for the final result. The fold order matches the order equals checks fields in, so
        // values equal there give equal inputs here.
        return ErrorNotifier.combineHash(((((((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getTaskTitle() != null ? getTaskTitle().hashCode() : 0)) * 31) + (getGroupName() != null ? getGroupName().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31, getFromState() != null ? getFromState().hashCode() : 0, 31, 2131361980);
    }

    public String toString() {
        // Prints every argument by name after the fixed action id; a null value would print as the
        // text null.
        return "ActionTaskDetailMoreBottomSheetToCopyTask(actionId=2131361980){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", taskTitle=" + getTaskTitle() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", bucketKey=" + getBucketKey() + ", fromState=" + getFromState() + "}";
    }
}
