/*
 * Rebuilds the fourteen arguments of one screen from a Bundle and gives typed read access to them.
 * fromBundle is the only place the arguments map is filled: it demands every key, rejects null
 * strings, and stores eight strings and six booleans under the Bundle's own key names. The getters
 * then cast or unbox those stored values, so they rely on fromBundle having run. equals, hashCode
 * and toString all read through the same getters in one shared field order.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

import util.ErrorNotifier;
import androidx.navigation.NavArgs;

public final class TaskDetailMoreBottomSheetArgs implements NavArgs {
    /**
     * Raw map from argument name to a String or a Boolean. Calling a boolean getter whose key was
     * never stored would unbox null and throw NullPointerException.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Keys are checked in a fixed order, and the first missing key or null string ends the call
     * with an IllegalArgumentException naming that key. A key that is present passes the presence
     * check whatever it holds; only the later null check rejects a null string.
     */
    @SuppressWarnings("unchecked")
    public static TaskDetailMoreBottomSheetArgs fromBundle(Bundle bundle) {
        // Built empty and filled key by key. An exception thrown below discards it, so callers
        // never receive a partial instance.
        TaskDetailMoreBottomSheetArgs moreBottomSheetArgs = new TaskDetailMoreBottomSheetArgs();
        // Only this first key is checked through ErrorNotifier.containsArgument, which also
        // receives this class; the remaining keys use Bundle.containsKey directly.
        if (!ErrorNotifier.containsArgument(bundle, "groupId", TaskDetailMoreBottomSheetArgs.class)) {
            throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
        }
        // Bundle.getString returns null when the key holds a value of another type, so a wrongly
        // typed groupId is reported by the null check below rather than by a cast.
        String groupId = bundle.getString("groupId");
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        // Stored under the same key it was read from, which is the name the getters look up.
        moreBottomSheetArgs.arguments.put("groupId", groupId);
        if (!bundle.containsKey("entityId")) {
            throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
        }
        String entityId = bundle.getString("entityId");
        if (entityId == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("entityId", entityId);
        if (!bundle.containsKey("allowComments")) {
            throw new IllegalArgumentException("Required argument \"allowComments\" is missing and does not have an android:defaultValue");
        }
        // Bundle.getBoolean returns false when the stored value is not a boolean, so a wrongly
        // typed flag is stored as false instead of failing. Boolean keys therefore need only the
        // presence check.
        moreBottomSheetArgs.arguments.put("allowComments", bundle.getBoolean("allowComments"));
        if (!bundle.containsKey("owner")) {
            throw new IllegalArgumentException("Required argument \"owner\" is missing and does not have an android:defaultValue");
        }
        moreBottomSheetArgs.arguments.put("owner", bundle.getBoolean("owner"));
        if (!bundle.containsKey("allowInvites")) {
            throw new IllegalArgumentException("Required argument \"allowInvites\" is missing and does not have an android:defaultValue");
        }
        moreBottomSheetArgs.arguments.put("allowInvites", bundle.getBoolean("allowInvites"));
        if (!bundle.containsKey("watch")) {
            throw new IllegalArgumentException("Required argument \"watch\" is missing and does not have an android:defaultValue");
        }
        moreBottomSheetArgs.arguments.put("watch", bundle.getBoolean("watch"));
        if (!bundle.containsKey("archive")) {
            throw new IllegalArgumentException("Required argument \"archive\" is missing and does not have an android:defaultValue");
        }
        moreBottomSheetArgs.arguments.put("archive", bundle.getBoolean("archive"));
        // This key is spelt tasktitle in lower case, and getTasktitle reads the same spelling.
        if (!bundle.containsKey("tasktitle")) {
            throw new IllegalArgumentException("Required argument \"tasktitle\" is missing and does not have an android:defaultValue");
        }
        String taskTitle = bundle.getString("tasktitle");
        if (taskTitle == null) {
            throw new IllegalArgumentException("Argument \"tasktitle\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("tasktitle", taskTitle);
        if (!bundle.containsKey("bucketKey")) {
            throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
        }
        String bucketKey = bundle.getString("bucketKey");
        if (bucketKey == null) {
            throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("bucketKey", bucketKey);
        if (!bundle.containsKey("groupName")) {
            throw new IllegalArgumentException("Required argument \"groupName\" is missing and does not have an android:defaultValue");
        }
        String groupName = bundle.getString("groupName");
        if (groupName == null) {
            throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("groupName", groupName);
        if (!bundle.containsKey("categoryName")) {
            throw new IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue");
        }
        String categoryName = bundle.getString("categoryName");
        if (categoryName == null) {
            throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("categoryName", categoryName);
        if (!bundle.containsKey("categoryId")) {
            throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
        }
        String categoryId = bundle.getString("categoryId");
        if (categoryId == null) {
            throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("categoryId", categoryId);
        if (!bundle.containsKey("fromState")) {
            throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
        }
        String fromState = bundle.getString("fromState");
        if (fromState == null) {
            throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
        }
        moreBottomSheetArgs.arguments.put("fromState", fromState);
        if (!bundle.containsKey("canEdit")) {
            throw new IllegalArgumentException("Required argument \"canEdit\" is missing and does not have an android:defaultValue");
        }
        // canEdit is read last, so a Bundle missing only this flag still fails, but only after
        // every other key has been validated.
        moreBottomSheetArgs.arguments.put("canEdit", bundle.getBoolean("canEdit"));
        // At this point all fourteen keys hold non-null values.
        return moreBottomSheetArgs;
    }

    /**
     * Unboxes the stored Boolean. For an instance from fromBundle, the key is always present.
     */
    @SuppressWarnings("unchecked")
    public boolean getAllowComments() {
        return (Boolean) arguments.get("allowComments");
    }

    @SuppressWarnings("unchecked")
    public boolean getAllowInvites() {
        return (Boolean) arguments.get("allowInvites");
    }

    @SuppressWarnings("unchecked")
    public boolean isArchive() {
        return (Boolean) arguments.get("archive");
    }

    /**
     * String getters return the value fromBundle validated, so for an instance built there they
     * never return null.
     */
    @SuppressWarnings("unchecked")
    public String getBucketKey() {
        return (String) arguments.get("bucketKey");
    }

    @SuppressWarnings("unchecked")
    public boolean getCanEdit() {
        return (Boolean) arguments.get("canEdit");
    }

    @SuppressWarnings("unchecked")
    public String getCategoryId() {
        return (String) arguments.get("categoryId");
    }

    @SuppressWarnings("unchecked")
    public String getCategoryName() {
        return (String) arguments.get("categoryName");
    }

    public String getEntityId() {
        return (String) arguments.get("entityId");
    }

    @SuppressWarnings("unchecked")
    public String getFromState() {
        return (String) arguments.get("fromState");
    }

    @SuppressWarnings("unchecked")
    public String getGroupId() {
        return (String) arguments.get("groupId");
    }

    @SuppressWarnings("unchecked")
    public String getGroupName() {
        return (String) arguments.get("groupName");
    }

    @SuppressWarnings("unchecked")
    public boolean isOwner() {
        return (Boolean) arguments.get("owner");
    }

    @SuppressWarnings("unchecked")
    public String getTasktitle() {
        return (String) arguments.get("tasktitle");
    }

    @SuppressWarnings("unchecked")
    public boolean getWatch() {
        return (Boolean) arguments.get("watch");
    }

    /**
     * Equal when both are this class and, for each of the fourteen keys in fromBundle order, both
     * maps agree on presence and on value. Strings compare with equals, treating two nulls as
     * equal, and booleans compare with ==. The first difference returns false.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        TaskDetailMoreBottomSheetArgs moreBottomSheetArgs = (TaskDetailMoreBottomSheetArgs) obj;
        // Presence is compared before value so that an absent key differs from one holding null.
        // After fromBundle, both sides hold every key.
        if (this.arguments.containsKey("groupId") != moreBottomSheetArgs.arguments.containsKey("groupId")) {
            return false;
        }
        if (getGroupId() != null ? !getGroupId().equals(moreBottomSheetArgs.getGroupId()) : moreBottomSheetArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != moreBottomSheetArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null ? !getEntityId().equals(moreBottomSheetArgs.getEntityId()) : moreBottomSheetArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("allowComments") != moreBottomSheetArgs.arguments.containsKey("allowComments")) {
            return false;
        }
        // The boolean getters unbox, so this comparison relies on fromBundle having stored the key
        // on both sides; the presence check above only shows that both sides agree.
        if (getAllowComments() != moreBottomSheetArgs.getAllowComments()) {
            return false;
        }
        if (this.arguments.containsKey("owner") != moreBottomSheetArgs.arguments.containsKey("owner")) {
            return false;
        }
        if (isOwner() != moreBottomSheetArgs.isOwner()) {
            return false;
        }
        if (this.arguments.containsKey("allowInvites") != moreBottomSheetArgs.arguments.containsKey("allowInvites")) {
            return false;
        }
        if (getAllowInvites() != moreBottomSheetArgs.getAllowInvites()) {
            return false;
        }
        if (this.arguments.containsKey("watch") != moreBottomSheetArgs.arguments.containsKey("watch")) {
            return false;
        }
        if (getWatch() != moreBottomSheetArgs.getWatch()) {
            return false;
        }
        if (this.arguments.containsKey("archive") != moreBottomSheetArgs.arguments.containsKey("archive")) {
            return false;
        }
        if (isArchive() != moreBottomSheetArgs.isArchive()) {
            return false;
        }
        if (this.arguments.containsKey("tasktitle") != moreBottomSheetArgs.arguments.containsKey("tasktitle")) {
            return false;
        }
        if (getTasktitle() != null ? !getTasktitle().equals(moreBottomSheetArgs.getTasktitle()) : moreBottomSheetArgs.getTasktitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != moreBottomSheetArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null ? !getBucketKey().equals(moreBottomSheetArgs.getBucketKey()) : moreBottomSheetArgs.getBucketKey() != null) {
            return false;
        }
        if (this.arguments.containsKey("groupName") != moreBottomSheetArgs.arguments.containsKey("groupName")) {
            return false;
        }
        if (getGroupName() != null ? !getGroupName().equals(moreBottomSheetArgs.getGroupName()) : moreBottomSheetArgs.getGroupName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryName") != moreBottomSheetArgs.arguments.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() != null ? !getCategoryName().equals(moreBottomSheetArgs.getCategoryName()) : moreBottomSheetArgs.getCategoryName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryId") != moreBottomSheetArgs.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null ? !getCategoryId().equals(moreBottomSheetArgs.getCategoryId()) : moreBottomSheetArgs.getCategoryId() != null) {
            return false;
        }
        if (this.arguments.containsKey("fromState") != moreBottomSheetArgs.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null ? !getFromState().equals(moreBottomSheetArgs.getFromState()) : moreBottomSheetArgs.getFromState() != null) {
            return false;
        }
        if (this.arguments.containsKey("canEdit") != moreBottomSheetArgs.arguments.containsKey("canEdit")) {
            return false;
        }
        // canEdit, the last key, decides the result directly.
        return getCanEdit() == moreBottomSheetArgs.getCanEdit();
    }

    /**
     * Starts at 1 and, for each key in the order equals uses, multiplies by 31 and adds the hash
     * of the value: the hashCode of a string, 0 for a null string, and 1 or 0 for a boolean. Int
     * arithmetic wraps on overflow without error. Because the order and values match equals, equal
     * instances hash alike.
     */
    @SuppressWarnings("unchecked")
    public int hashCode() {
        int result = 1;
        result = 31 * result + (getGroupId() != null ? getGroupId().hashCode() : 0);
        result = 31 * result + (getEntityId() != null ? getEntityId().hashCode() : 0);
        // Booleans add 1 for true and 0 for false, so flipping one flag changes the result by 31
        // raised to the number of later steps, modulo 2^32.
        result = 31 * result + (getAllowComments() ? 1 : 0);
        result = 31 * result + (isOwner() ? 1 : 0);
        result = 31 * result + (getAllowInvites() ? 1 : 0);
        result = 31 * result + (getWatch() ? 1 : 0);
        result = 31 * result + (isArchive() ? 1 : 0);
        result = 31 * result + (getTasktitle() != null ? getTasktitle().hashCode() : 0);
        result = 31 * result + (getBucketKey() != null ? getBucketKey().hashCode() : 0);
        result = 31 * result + (getGroupName() != null ? getGroupName().hashCode() : 0);
        result = 31 * result + (getCategoryName() != null ? getCategoryName().hashCode() : 0);
        result = 31 * result + (getCategoryId() != null ? getCategoryId().hashCode() : 0);
        result = 31 * result + (getFromState() != null ? getFromState().hashCode() : 0);
        result = 31 * result + (getCanEdit() ? 1 : 0);
        return result;
    }

    @Override
    public String toString() {
        // Lists all fourteen values by name in the same order as equals; booleans print as true or
        // false.
        return "TaskDetailMoreBottomSheetArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", allowComments=" + getAllowComments() + ", owner=" + isOwner() + ", allowInvites=" + getAllowInvites() + ", watch=" + getWatch() + ", archive=" + isArchive() + ", tasktitle=" + getTasktitle() + ", bucketKey=" + getBucketKey() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", fromState=" + getFromState() + ", canEdit=" + getCanEdit() + "}";
    }
}
