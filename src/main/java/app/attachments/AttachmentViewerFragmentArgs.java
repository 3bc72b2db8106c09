/*
 * Rebuilds the attachment viewer screen's five arguments from a navigation Bundle. commentParent,
 * addAttachment and taskDetailDto are optional and default to null, false and null. groupId and
 * entityId must be present and non-null. fromBundle puts every key into the map, defaults
 * included, so the getters, equals and hashCode see all five keys on any instance it returns.
 */
package app.attachments;

import android.os.Bundle;
import android.os.Parcelable;

import com.zoho.mail.task.features.common.attachments.model.AttachmentVewerItemModel;
import com.zoho.mail.task.features.taskdetail.comments.data.Comment;

import java.io.Serializable;
import java.util.HashMap;
import androidx.navigation.NavArgs;
import util.ErrorNotifier;

public final class AttachmentViewerFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    /**
     * The checks run in a fixed order: commentParent, then addAttachment, then groupId, then
     * entityId, then taskDetailDto. Each failure throw sits after its success branch. For example,
     * a bundle holding groupId "g" but no entityId stores commentParent, addAttachment and
     * groupId, then throws the "entityId is missing" exception.
     */
    public static AttachmentViewerFragmentArgs fromBundle(Bundle bundle) {
        AttachmentViewerFragmentArgs attachmentViewerFragmentArgs = new AttachmentViewerFragmentArgs();
        // Presence of commentParent is tested through ErrorNotifier.hasArgument, while the other
        // keys use bundle.containsKey.
        if (ErrorNotifier.hasArgument(bundle, "commentParent", AttachmentViewerFragmentArgs.class)) {
            // The type check is on the declared class, so it only throws when the key is present.
            // The cast on the next read throws ClassCastException if the bundle holds some other
            // type under this key.
            if (!Parcelable.class.isAssignableFrom(Comment.class) && !Serializable.class.isAssignableFrom(Comment.class)) {
                throw new UnsupportedOperationException(Comment.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
            }
            Comment comment = (Comment) bundle.get("commentParent");
            attachmentViewerFragmentArgs.arguments.put("commentParent",comment);
        } else {
            attachmentViewerFragmentArgs.arguments.put("commentParent", null);
        }
        if (bundle.containsKey("addAttachment")) {
            attachmentViewerFragmentArgs.arguments.put("addAttachment", Boolean.valueOf(bundle.getBoolean("addAttachment")));
        } else {
            // The default false is stored explicitly because getAddAttachment unboxes the stored
            // Boolean and needs a non-null value.
            attachmentViewerFragmentArgs.arguments.put("addAttachment", Boolean.valueOf(false));
        }
        if (bundle.containsKey("groupId")) {
            String groupId = bundle.getString("groupId");
            // A groupId key that is present but null is rejected here, unlike in
            // FullAttachmentViewerArgs, where null ids are accepted.
            if (groupId != null) {
                attachmentViewerFragmentArgs.arguments.put("groupId", groupId);
                if (bundle.containsKey("entityId")) {
                    String entityId = bundle.getString("entityId");
                    if (entityId != null) {
                        attachmentViewerFragmentArgs.arguments.put("entityId", entityId);
                        if (bundle.containsKey("taskDetailDto")) {
                            // The same class-level Parcelable or Serializable check as for
                            // commentParent. It is reached only once both ids are valid and the
                            // key is present.
                            if (!Parcelable.class.isAssignableFrom(AttachmentVewerItemModel.class) && !Serializable.class.isAssignableFrom(AttachmentVewerItemModel.class)) {
                                throw new UnsupportedOperationException(AttachmentVewerItemModel.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                            }
                            attachmentViewerFragmentArgs.arguments.put("taskDetailDto", (AttachmentVewerItemModel) bundle.get("taskDetailDto"));
                        } else {
                            attachmentViewerFragmentArgs.arguments.put("taskDetailDto", null);
                        }
                        // This is the only normal exit, reached only when groupId and entityId are
                        // both non-null.
                        return attachmentViewerFragmentArgs;
                    }
                    throw new IllegalArgumentException("Argument \"entityId\" is marked as non-null but was passed a null value.");
                }
                throw new IllegalArgumentException("Required argument \"entityId\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"groupId\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"groupId\" is missing and does not have an android:defaultValue");
    }

    public final Comment getCommentParent() {
        return (Comment) this.arguments.get("commentParent");
    }

    public final boolean getAddAttachment() {
        // Relies on fromBundle having stored a Boolean under addAttachment. The stored default
        // false covers a missing key.
        return ((Boolean) this.arguments.get("addAttachment")).booleanValue();
    }

    public final String getGroupId() {
        return (String) this.arguments.get("groupId");
    }

    public final String getEntityId() {
        return (String) this.arguments.get("entityId");
    }

    public final AttachmentVewerItemModel getTaskDetailDto() {
        return (AttachmentVewerItemModel) this.arguments.get("taskDetailDto");
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (object != null && getClass() == object.getClass()) {
            AttachmentViewerFragmentArgs attachmentViewerFragmentArgs = (AttachmentViewerFragmentArgs) object;
            // Each field compares key presence first and then the value, in the same order
            // fromBundle reads them.
            if (this.arguments.containsKey("commentParent") != attachmentViewerFragmentArgs.arguments.containsKey("commentParent")) {
                return false;
            } else {
                if (getCommentParent() != null ? !getCommentParent().equals(attachmentViewerFragmentArgs.getCommentParent()) : attachmentViewerFragmentArgs.getCommentParent() != null) {
                    return false;
                }
                if (this.arguments.containsKey("addAttachment") != attachmentViewerFragmentArgs.arguments.containsKey("addAttachment")) {
                    return false;
                }
                if (getAddAttachment() != attachmentViewerFragmentArgs.getAddAttachment()) {
                    return false;
                }
                if (this.arguments.containsKey("groupId") != attachmentViewerFragmentArgs.arguments.containsKey("groupId")) {
                    return false;
                }
                if (getGroupId() != null ? !getGroupId().equals(attachmentViewerFragmentArgs.getGroupId()) : attachmentViewerFragmentArgs.getGroupId() != null) {
                    return false;
                }
                if (this.arguments.containsKey("entityId") != attachmentViewerFragmentArgs.arguments.containsKey("entityId")) {
                    return false;
                }
                if (getEntityId() != null ? !getEntityId().equals(attachmentViewerFragmentArgs.getEntityId()) : attachmentViewerFragmentArgs.getEntityId() != null) {
                    return false;
                }
                if (this.arguments.containsKey("taskDetailDto") != attachmentViewerFragmentArgs.arguments.containsKey("taskDetailDto")) {
                    return false;
                }
                return getTaskDetailDto() != null ? getTaskDetailDto().equals(attachmentViewerFragmentArgs.getTaskDetailDto()) : attachmentViewerFragmentArgs.getTaskDetailDto() == null;
            }
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        int hashCode;
        // Folds the fields in order with multiplier 31, and addAttachment adds 1 or 0. With every
        // object field null and addAttachment false, the result is 961, then 29791, then 923521,
        // and finally 28629151.
        int hashCode2 = ((31 + (getCommentParent() != null ? getCommentParent().hashCode() : 0)) * 31) + (getAddAttachment() ? 1 : 0);
        if (getGroupId() != null) {
            hashCode = getGroupId().hashCode();
        } else {
            hashCode = 0;
        }
        hashCode = (hashCode2 * 31) + hashCode;
        if (getEntityId() != null) {
            // hashCode2 is reused here to hold the entityId hash, because its earlier value has
            // already been folded into hashCode.
            hashCode2 = getEntityId().hashCode();
        } else {
            hashCode2 = 0;
        }
        // The extra multiply by 31 leaves room for the taskDetailDto hash added at the end. A null
        // taskDetailDto contributes 0.
        int i = ((hashCode * 31) + hashCode2) * 31;
        int taskDetailDtoHash = 0;
        if (getTaskDetailDto() != null) {
            taskDetailDtoHash = getTaskDetailDto().hashCode();
        }
        return i + taskDetailDtoHash;
    }

    @Override
    public final String toString() {
        return "AttachmentViewerFragmentArgs{commentParent=" + getCommentParent() + ", addAttachment=" + getAddAttachment() + ", groupId=" + getGroupId() + ", entityId=" + getEntityId() + ", taskDetailDto=" + getTaskDetailDto() + "}";
    }
}
