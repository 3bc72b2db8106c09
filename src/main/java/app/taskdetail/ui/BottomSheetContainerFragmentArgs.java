/*
 * Reads fourteen named values from a Bundle into one HashMap: eight strings and six boolean flags.
 * fromBundle is the only method that fills the map. It reads the keys in a fixed order and throws
 * on the first one that is missing or, for strings, null, so an instance it returns holds all
 * fourteen keys. The getters, equals, hashCode and toString then read from that map, and the flag
 * getters depend on those keys being present.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import util.ErrorNotifier;

import java.util.HashMap;

/**
 * Nothing but fromBundle fills the map, so an instance made with new starts empty; its string
 * getters then return null and its flag getters fail.
 */
public final class BottomSheetContainerFragmentArgs implements NavArgs {
    /**
     * Holds String values for the eight text keys and Boolean values for the six flags; it is
     * public, so callers can change it after fromBundle has checked it.
     */
    public final HashMap arguments = new HashMap();

    /**
     * Each nesting level handles one key. It checks presence, reads the value, rejects null for
     * strings, stores it and only then moves on. The thrown message therefore names the first
     * failing key in this order: groupId, entityId, allowComments, owner, allowInvites, watch,
     * archive, tasktitle, bucketKey, groupName, categoryName, categoryId, fromState, canEdit.
     */
    public static BottomSheetContainerFragmentArgs fromBundle(Bundle bundle) {
        BottomSheetContainerFragmentArgs bottomSheetContainerFragmentArgs = new BottomSheetContainerFragmentArgs();
        // groupId alone is checked through ErrorNotifier.hasArgument rather than containsKey; when
        // that returns false, the missing-groupId exception at the bottom is thrown.
        if (ErrorNotifier.hasArgument(bundle, "groupId", BottomSheetContainerFragmentArgs.class)) {
            String groupId = bundle.getString("groupId");
            // A key that is present but mapped to null passes the presence check, so this separate
            // test turns it into the "marked as non-null" error instead of storing null.
            if (groupId != null) {
                bottomSheetContainerFragmentArgs.arguments.put("groupId", groupId);
                if (bundle.containsKey("entityId")) {
                    String entityId = bundle.getString("entityId");
                    if (entityId != null) {
                        bottomSheetContainerFragmentArgs.arguments.put("entityId", entityId);
                        // Flags get only a presence check: getBoolean yields a primitive, so there
                        // is no null case, and the value is boxed before going into the map.
                        if (bundle.containsKey("allowComments")) {
                            // Stored as a Boolean object because the map is shared with the string
                            // values; the flag getters unbox it again.
                            bottomSheetContainerFragmentArgs.arguments.put("allowComments", Boolean.valueOf(bundle.getBoolean("allowComments")));
                            if (bundle.containsKey("owner")) {
                                bottomSheetContainerFragmentArgs.arguments.put("owner", Boolean.valueOf(bundle.getBoolean("owner")));
                                if (bundle.containsKey("allowInvites")) {
                                    bottomSheetContainerFragmentArgs.arguments.put("allowInvites", Boolean.valueOf(bundle.getBoolean("allowInvites")));
                                    if (bundle.containsKey("watch")) {
                                        bottomSheetContainerFragmentArgs.arguments.put("watch", Boolean.valueOf(bundle.getBoolean("watch")));
                                        if (bundle.containsKey("archive")) {
                                            bottomSheetContainerFragmentArgs.arguments.put("archive", Boolean.valueOf(bundle.getBoolean("archive")));
                                            // Note the key is spelled "tasktitle" in lower case,
                                            // and the same spelling is used by the getter, equals,
                                            // hashCode and toString.
                                            if (bundle.containsKey("tasktitle")) {
                                                String taskTitle = bundle.getString("tasktitle");
                                                if (taskTitle != null) {
                                                    bottomSheetContainerFragmentArgs.arguments.put("tasktitle", taskTitle);
                                                    if (bundle.containsKey("bucketKey")) {
                                                        String bucketKey = bundle.getString("bucketKey");
                                                        if (bucketKey != null) {
                                                            bottomSheetContainerFragmentArgs.arguments.put("bucketKey", bucketKey);
                                                            if (bundle.containsKey("groupName")) {
                                                                String groupName = bundle.getString("groupName");
                                                                if (groupName != null) {
                                                                    bottomSheetContainerFragmentArgs.arguments.put("groupName", groupName);
                                                                    if (bundle.containsKey("categoryName")) {
                                                                        String categoryName = bundle.getString("categoryName");
                                                                        if (categoryName != null) {
                                                                            bottomSheetContainerFragmentArgs.arguments.put("categoryName", categoryName);
                                                                            if (bundle.containsKey("categoryId")) {
                                                                                String categoryId = bundle.getString("categoryId");
                                                                                if (categoryId != null) {
                                                                                    bottomSheetContainerFragmentArgs.arguments.put("categoryId", categoryId);
                                                                                    if (bundle.containsKey("fromState")) {
                                                                                        String fromState = bundle.getString("fromState");
                                                                                        if (fromState != null) {
                                                                                            bottomSheetContainerFragmentArgs.arguments.put("fromState", fromState);
                                                                                            if (bundle.containsKey("canEdit")) {
                                                                                                bottomSheetContainerFragmentArgs.arguments.put("canEdit", Boolean.valueOf(bundle.getBoolean("canEdit")));
                                                                                                // Reaching here means every key was found and
                                                                                                // stored, so this is the only successful return.
                                                                                                return bottomSheetContainerFragmentArgs;
                                                                                            }
                                                                                            // "Required argument ... is missing" means the key
                                                                                            // was absent, and "marked as non-null" means it was
                                                                                            // present with a null value. Each throw below closes
                                                                                            // the if that opened at the same depth above it.
                                                                                            throw new IllegalArgumentException("Required argument \"canEdit\" is missing and does not have an android:defaultValue");
                                                                                        }
                                                                                        throw new IllegalArgumentException("Argument \"fromState\" is marked as non-null but was passed a null value.");
                                                                                    }
                                                                                    throw new IllegalArgumentException("Required argument \"fromState\" is missing and does not have an android:defaultValue");
                                                                                }
                                                                                throw new IllegalArgumentException("Argument \"categoryId\" is marked as non-null but was passed a null value.");
                                                                            }
                                                                            throw new IllegalArgumentException("Required argument \"categoryId\" is missing and does not have an android:defaultValue");
                                                                        }
                                                                        throw new IllegalArgumentException("Argument \"categoryName\" is marked as non-null but was passed a null value.");
                                                                    }
                                                                    throw new IllegalArgumentException("Required argument \"categoryName\" is missing and does not have an android:defaultValue");
                                                                }
                                                                throw new IllegalArgumentException("Argument \"groupName\" is marked as non-null but was passed a null value.");
                                                            }
                                                            throw new IllegalArgumentException("Required argument \"groupName\" is missing and does not have an android:defaultValue");
                                                        }
                                                        throw new IllegalArgumentException("Argument \"bucketKey\" is marked as non-null but was passed a null value.");
                                                    }
                                                    throw new IllegalArgumentException("Required argument \"bucketKey\" is missing and does not have an android:defaultValue");
                                                }
                                                throw new IllegalArgumentException("Argument \"tasktitle\" is marked as non-null but was passed a null value.");
                                            }
                                            throw new IllegalArgumentException("Required argument \"tasktitle\" is missing and does not have an android:defaultValue");
                                        }
                                        throw new IllegalArgumentException("Required argument \"archive\" is missing and does not have an android:defaultValue");
                                    }
                                    throw new IllegalArgumentException("Required argument \"watch\" is missing and does not have an android:defaultValue");
                                }
                                throw new IllegalArgumentException("Required argument \"allowInvites\" is missing and does not have an android:defaultValue");
                            }
                            throw new IllegalArgumentException("Required argument \"owner\" is missing and does not have an android:defaultValue");
                        }
                        throw new IllegalArgumentException("Required argument \"allowComments\" is missing and does not have an android:defaultValue");
                    }
                    throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        // Thrown when hasArgument reports groupId absent; nothing after it runs, and the partly
        // built instance is dropped.
        throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }

    /**
     * Unboxes the stored Boolean, so it throws NullPointerException if the key is absent from the
     * map. fromBundle prevents that, but direct edits to the public map do not. The other five
     * flag getters behave the same.
     */
    public final boolean getAllowComments() {
        return ((Boolean) this.arguments.get("allowComments")).booleanValue();
    }

    public final boolean getAllowInvites() {
        return ((Boolean) this.arguments.get("allowInvites")).booleanValue();
    }

    public final boolean getArchive() {
        return ((Boolean) this.arguments.get("archive")).booleanValue();
    }

    /**
     * String getters return null rather than throwing when the key is absent, unlike the flag
     * getters.
     */
    public final String getBucketKey() {
        return (String) this.arguments.get("bucketKey");
    }

    /**
     * canEdit is the last key fromBundle reads, so it is stored only when every earlier key
     * passed.
     */
    public final boolean getCanEdit() {
        return ((Boolean) this.arguments.get("canEdit")).booleanValue();
    }

    public final String getCategoryId() {
        return (String) this.arguments.get("categoryId");
    }

    public final String getCategoryName() {
        return (String) this.arguments.get("categoryName");
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    /**
     * fromState is kept as the raw string from the Bundle; no set of allowed values is checked
     * here.
     */
    public final String getFromState() {
        return (String) this.arguments.get("fromState");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getGroupName() {
        return (String) this.arguments.get("groupName");
    }

    public final boolean getOwner() {
        return ((Boolean) this.arguments.get("owner")).booleanValue();
    }

    public final String getTasktitle() {
        return (String) this.arguments.get("tasktitle");
    }

    public final boolean getWatch() {
        return ((Boolean) this.arguments.get("watch")).booleanValue();
    }

    /**
     * Walks the keys in the same order as fromBundle. For each key it first requires both maps to
     * agree on whether the key exists, then compares the values, returning false at the first
     * difference.
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        BottomSheetContainerFragmentArgs bottomSheetContainerFragmentArgs = (BottomSheetContainerFragmentArgs) obj;
        if (this.arguments.containsKey("groupId") != bottomSheetContainerFragmentArgs.arguments.containsKey("groupId")) {
            return false;
        }
        // Null on both sides counts as a match; null on one side only is a mismatch.
        if (getGroupId() != null) {
            if (!getGroupId().equals(bottomSheetContainerFragmentArgs.getGroupId())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getGroupId() != null) {
            return false;
        }
        if (this.arguments.containsKey("entityId") != bottomSheetContainerFragmentArgs.arguments.containsKey("entityId")) {
            return false;
        }
        if (getEntityId() != null) {
            if (!getEntityId().equals(bottomSheetContainerFragmentArgs.getEntityId())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getEntityId() != null) {
            return false;
        }
        if (this.arguments.containsKey("allowComments") != bottomSheetContainerFragmentArgs.arguments.containsKey("allowComments")) {
            return false;
        }
        // For flags, the value test and the next key's presence test share one condition: a
        // mismatch in allowComments, or a disagreement on whether owner exists, ends the
        // comparison here. The lines below chain the same way through archive and tasktitle.
        if (getAllowComments() != bottomSheetContainerFragmentArgs.getAllowComments() || this.arguments.containsKey("owner") != bottomSheetContainerFragmentArgs.arguments.containsKey("owner")) {
            return false;
        }
        if (getOwner() != bottomSheetContainerFragmentArgs.getOwner() || this.arguments.containsKey("allowInvites") != bottomSheetContainerFragmentArgs.arguments.containsKey("allowInvites")) {
            return false;
        }
        if (getAllowInvites() != bottomSheetContainerFragmentArgs.getAllowInvites() || this.arguments.containsKey("watch") != bottomSheetContainerFragmentArgs.arguments.containsKey("watch")) {
            return false;
        }
        if (getWatch() != bottomSheetContainerFragmentArgs.getWatch() || this.arguments.containsKey("archive") != bottomSheetContainerFragmentArgs.arguments.containsKey("archive")) {
            return false;
        }
        if (getArchive() != bottomSheetContainerFragmentArgs.getArchive() || this.arguments.containsKey("tasktitle") != bottomSheetContainerFragmentArgs.arguments.containsKey("tasktitle")) {
            return false;
        }
        if (getTasktitle() != null) {
            if (!getTasktitle().equals(bottomSheetContainerFragmentArgs.getTasktitle())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getTasktitle() != null) {
            return false;
        }
        if (this.arguments.containsKey("bucketKey") != bottomSheetContainerFragmentArgs.arguments.containsKey("bucketKey")) {
            return false;
        }
        if (getBucketKey() != null) {
            if (!getBucketKey().equals(bottomSheetContainerFragmentArgs.getBucketKey())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getBucketKey() != null) {
            return false;
        }
        if (this.arguments.containsKey("groupName") != bottomSheetContainerFragmentArgs.arguments.containsKey("groupName")) {
            return false;
        }
        if (getGroupName() != null) {
            if (!getGroupName().equals(bottomSheetContainerFragmentArgs.getGroupName())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getGroupName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryName") != bottomSheetContainerFragmentArgs.arguments.containsKey("categoryName")) {
            return false;
        }
        if (getCategoryName() != null) {
            if (!getCategoryName().equals(bottomSheetContainerFragmentArgs.getCategoryName())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getCategoryName() != null) {
            return false;
        }
        if (this.arguments.containsKey("categoryId") != bottomSheetContainerFragmentArgs.arguments.containsKey("categoryId")) {
            return false;
        }
        if (getCategoryId() != null) {
            if (!getCategoryId().equals(bottomSheetContainerFragmentArgs.getCategoryId())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getCategoryId() != null) {
            return false;
        }
        if (this.arguments.containsKey("fromState") != bottomSheetContainerFragmentArgs.arguments.containsKey("fromState")) {
            return false;
        }
        if (getFromState() != null) {
            if (!getFromState().equals(bottomSheetContainerFragmentArgs.getFromState())) {
                return false;
            }
        } else if (bottomSheetContainerFragmentArgs.getFromState() != null) {
            return false;
        }
        // canEdit is the last key, so the result is true only when both maps agree on its presence
        // and its value; every earlier difference has already returned false.
        if (this.arguments.containsKey("canEdit") == bottomSheetContainerFragmentArgs.arguments.containsKey("canEdit") && getCanEdit() == bottomSheetContainerFragmentArgs.getCanEdit()) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Seeds with groupId's hash plus 31. For each later key it multiplies by 31 and adds a
        // term: a string's hashCode or 0 for null, and 1 or 0 for a flag. canEdit is added last
        // with no multiplier, so toggling only canEdit changes the hash by exactly 1, while
        // toggling archive changes it by 31 to the seventh power, wrapped in int arithmetic. It
        // calls the flag getters, so it throws when any flag key is missing.
        return (((((((((((((((((((((((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getAllowComments() ? 1 : 0)) * 31) + (getOwner() ? 1 : 0)) * 31) + (getAllowInvites() ? 1 : 0)) * 31) + (getWatch() ? 1 : 0)) * 31) + (getArchive() ? 1 : 0)) * 31) + (getTasktitle() != null ? getTasktitle().hashCode() : 0)) * 31) + (getBucketKey() != null ? getBucketKey().hashCode() : 0)) * 31) + (getGroupName() != null ? getGroupName().hashCode() : 0)) * 31) + (getCategoryName() != null ? getCategoryName().hashCode() : 0)) * 31) + (getCategoryId() != null ? getCategoryId().hashCode() : 0)) * 31) + (getFromState() != null ? getFromState().hashCode() : 0)) * 31) + (getCanEdit() ? 1 : 0);
    }

    @Override
    public final String toString() {
        // Calls every getter, so like hashCode it throws if a flag key is missing; null strings
        // print as "null".
        return "BottomSheetContainerFragmentArgs{groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", allowComments=" + getAllowComments() + ", owner=" + getOwner() + ", allowInvites=" + getAllowInvites() + ", watch=" + getWatch() + ", archive=" + getArchive() + ", tasktitle=" + getTasktitle() + ", bucketKey=" + getBucketKey() + ", groupName=" + getGroupName() + ", categoryName=" + getCategoryName() + ", categoryId=" + getCategoryId() + ", fromState=" + getFromState() + ", canEdit=" + getCanEdit() + "}";
    }
}
