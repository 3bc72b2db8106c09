/*
 * Keeps the arguments of a navigation action, two required strings and an owner flag, in a
 * name-keyed map and copies them into a Bundle when the navigation library asks for it. The
 * constructor fills the map, and getArguments, the getters, equals, hashCode and toString read it
 * back by the same three names.
 */
package app.taskdetail.ui;

import android.os.Bundle;

import java.util.HashMap;

public final class ActionTaskDetailMoreBottomSheetToTaskTimelineArgs implements androidx.navigation.NavDirections {
    public final HashMap arguments = new HashMap();

    /**
     * Only the strings are null-checked, groupId first. owner is a primitive, so it is always
     * stored, boxed with Boolean.valueOf.
     */
    public ActionTaskDetailMoreBottomSheetToTaskTimelineArgs(String groupId, String entityId, boolean owner) {
        if (groupId == null) {
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("groupId", groupId);
        if (entityId == null) {
            throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
        }
        this.arguments.put("entityId", entityId);
        this.arguments.put("owner", Boolean.valueOf(owner));
    }

    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.arguments;
        // Strings go in through putString and owner through putBoolean after unboxing. A
        // constructor-built instance has all three keys, so every branch runs.
        if (hashMap.containsKey("groupId")) {
            bundle.putString("groupId", (String) hashMap.get("groupId"));
        }
        if (hashMap.containsKey("entityId")) {
            bundle.putString("entityId", (String) hashMap.get("entityId"));
        }
        if (hashMap.containsKey("owner")) {
            bundle.putBoolean("owner", ((Boolean) hashMap.get("owner")).booleanValue());
        }
        return bundle;
    }

    @Override
    public final int getActionId() {
        // Fixed action id, repeated as a literal in hashCode and toString.
        return 2131361982;
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final boolean getOwner() {
        // Unboxes the stored Boolean. A map without the key would throw NullPointerException,
        // which the constructor rules out by always putting owner.
        return ((Boolean) this.arguments.get("owner")).booleanValue();
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null && getClass() == obj.getClass()) {
            ActionTaskDetailMoreBottomSheetToTaskTimelineArgs actionTaskDetailMoreBottomSheetToTaskTimelineArgs = (ActionTaskDetailMoreBottomSheetToTaskTimelineArgs) obj;
            HashMap hashMap = this.arguments;
            boolean containsKey = hashMap.containsKey("groupId");
            HashMap hashMap2 = actionTaskDetailMoreBottomSheetToTaskTimelineArgs.arguments;
            if (containsKey != hashMap2.containsKey("groupId")) {
                return false;
            }
            if (getGroupId() == null ? actionTaskDetailMoreBottomSheetToTaskTimelineArgs.getGroupId() != null : !getGroupId().equals(actionTaskDetailMoreBottomSheetToTaskTimelineArgs.getGroupId())) {
                return false;
            }
            if (hashMap.containsKey("entityId") != hashMap2.containsKey("entityId")) {
                return false;
            }
            if (getEntityId() == null ? actionTaskDetailMoreBottomSheetToTaskTimelineArgs.getEntityId() != null : !getEntityId().equals(actionTaskDetailMoreBottomSheetToTaskTimelineArgs.getEntityId())) {
                return false;
            }
            if (hashMap.containsKey("owner") != hashMap2.containsKey("owner")) {
                return false;
            }
            // owner is compared as a primitive with ==, after the same key-presence check the
            // strings get.
            return getOwner() == actionTaskDetailMoreBottomSheetToTaskTimelineArgs.getOwner();
        }
        return false;
    }

    public final int hashCode() {
        // owner adds 1 when true and 0 when false, followed by one more multiplication. Two
        // instances that differ only in owner therefore hash exactly 31 apart, wrapping included.
        return ((((((getGroupId() != null ? getGroupId().hashCode() : 0) + 31) * 31) + (getEntityId() != null ? getEntityId().hashCode() : 0)) * 31) + (getOwner() ? 1 : 0)) * 31 + 2131361982;
    }

    public final String toString() {
        return "ActionTaskDetailMoreBottomSheetToTaskTimeline(actionId=2131361982){groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", owner=" + getOwner() + "}";
    }
}
