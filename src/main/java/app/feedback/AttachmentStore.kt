/*
 * Holds six untyped slots that serve two unrelated roles. In the first role, the companion
 * factories inflate a layout and pack the root plus five child views into the slots. In the second
 * role, the no-argument constructor, addMetadata and build use the same slots as properties for
 * assembling an EventInternal. On the factory path each child id is checked in a fixed order and
 * the first absent one throws, so a returned instance has all six slots non-null. On the builder
 * path, callers must set database, feedbackDao, queryDao, removeDao and autoMetadata before build;
 * attachmentDao is optional, and autoMetadata must already hold a HashMap before addMetadata is
 * called.
 */
package app.feedback

import com.zoho.mail.task.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.layouts.NegativeWrapperBinding
import app.shared.SearchWrapperBinding
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.EncodedPayload
import androidx.viewbinding.ViewBindings
import com.google.android.material.imageview.ShapeableImageView
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textview.MaterialTextView
import java.util.HashMap

// Shared holder: view binding or event builder, depending on the constructor used.
class AttachmentStore {
    /**
     * In the builder role this holds the transport name and must be a String; in the binding role
     * it holds the inflated root ConstraintLayout.
     */
    @JvmField var database: Any? = null
    /**
     * In the builder role this is the optional Integer code, which build passes as Int? and never
     * checks; in the binding role it is the file icon or the logs list.
     */
    @JvmField var attachmentDao: Any? = null
    /**
     * In the builder role this is the required EncodedPayload; in the binding role it is the
     * second stored child view.
     */
    @JvmField var feedbackDao: Any? = null
    /**
     * In the builder role this is the required event time, cast to Long in build, so any other
     * type throws ClassCastException; in the binding role it is the third stored view.
     */
    @JvmField var queryDao: Any? = null
    /**
     * In the builder role this is the required uptime as a Long; in the binding role it is the
     * fourth stored view.
     */
    @JvmField var removeDao: Any? = null
    /**
     * In the builder role this is a HashMap<String, String> of metadata, which addMetadata
     * requires to be set first; in the binding role it is the last stored view (the remove icon or
     * the title).
     */
    @JvmField var autoMetadata: Any? = null

    /**
     * Only the two factories call this constructor, and fields are assigned in parameter order, so
     * the argument order at each call site decides which view lands in which slot.
     */
    constructor(root: View, first: View, second: View, third: Any, fourth: Any, fifth: View) {
        database = root
        attachmentDao = first
        feedbackDao = second
        queryDao = third
        removeDao = fourth
        autoMetadata = fifth
    }

    /**
     * Leaves all six slots null for the event-builder role.
     */
    constructor()

    companion object {
        // Inflates the attachment row with attachToRoot false, so the caller must add it to a
        // parent. Each nested check looks up one id, and the first missing id throws
        // NullPointerException carrying that id's resource name; later ids are not checked.
        // file_type and sync_status must be present even though they are not stored.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): AttachmentStore {
            val root = inflater.inflate(R.layout.activity_feedback_attachment, parent, false)
            val card = ViewBindings.findChildViewById<ConstraintLayout>(root, R.id.card)
            if (card != null) {
                val fileIcon = ViewBindings.findChildViewById<ShapeableImageView>(root, R.id.file_icon)
                if (fileIcon != null) {
                    val fileName = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.file_name)
                    if (fileName != null) {
                        val fileSize = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.file_size)
                        if (fileSize != null) {
                            val fileType = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.file_type)
                            if (fileType != null) {
                                val line1 = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.line_1)
                                if (line1 != null) {
                                    val remove = ViewBindings.findChildViewById<AppCompatImageView>(root, R.id.remove)
                                    if (remove != null) {
                                        val syncStatus = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.sync_status)
                                        if (syncStatus != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // whose root is another type throws ClassCastException
                                            // here. The stored order is root, fileIcon, fileName,
                                            // fileSize, line1, remove.
                                            return AttachmentStore(root as ConstraintLayout, fileIcon, fileName, fileSize, line1, remove)
                                        }
                                        val resourceName = root.resources.getResourceName(R.id.sync_status)
                                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                    }
                                    val resourceName = root.resources.getResourceName(R.id.remove)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                                val resourceName = root.resources.getResourceName(R.id.line_1)
                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                            }
                            val resourceName = root.resources.getResourceName(R.id.file_type)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        }
                        val resourceName = root.resources.getResourceName(R.id.file_size)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    val resourceName = root.resources.getResourceName(R.id.file_name)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val resourceName = root.resources.getResourceName(R.id.file_icon)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val resourceName = root.resources.getResourceName(R.id.card)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }

        // Follows the same nested-lookup pattern for the log dialog layout. The negative and
        // search wrapper views are bound through their own binding classes only to validate them,
        // and those results are discarded.
        fun inflateLog(inflater: LayoutInflater, parent: ViewGroup?): AttachmentStore {
            val root = inflater.inflate(R.layout.dialog_log, parent, false)
            val logs = ViewBindings.findChildViewById<RecyclerView>(root, R.id.logs)
            if (logs != null) {
                val message = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.message)
                if (message != null) {
                    val negative = ViewBindings.findChildViewById<TextView>(root, R.id.negative)
                    if (negative != null) {
                        val negativeWrapper = ViewBindings.findChildViewById<View>(root, R.id.negative_wrapper)
                        if (negativeWrapper != null) {
                            NegativeWrapperBinding.bind(negativeWrapper)
                            val searchWrapper = ViewBindings.findChildViewById<View>(root, R.id.search_wrapper)
                            if (searchWrapper != null) {
                                SearchWrapperBinding.bind(searchWrapper)
                                val search = ViewBindings.findChildViewById<TextInputEditText>(root, R.id.search)
                                if (search != null) {
                                    val title = ViewBindings.findChildViewById<MaterialTextView>(root, R.id.title)
                                    if (title != null) {
                                        // Stores root, logs, message, negative, search and title
                                        // in that order.
                                        return AttachmentStore(root as ConstraintLayout, logs, message, negative, search, title)
                                    }
                                    val resourceName = root.resources.getResourceName(R.id.title)
                                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                                }
                                val resourceName = root.resources.getResourceName(R.id.search)
                                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                            }
                            val resourceName = root.resources.getResourceName(R.id.search_wrapper)
                            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                        }
                        val resourceName = root.resources.getResourceName(R.id.negative_wrapper)
                        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                    }
                    val resourceName = root.resources.getResourceName(R.id.negative)
                    throw NullPointerException("Missing required view with ID: ".plus(resourceName))
                }
                val resourceName = root.resources.getResourceName(R.id.message)
                throw NullPointerException("Missing required view with ID: ".plus(resourceName))
            }
            val resourceName = root.resources.getResourceName(R.id.logs)
            throw NullPointerException("Missing required view with ID: ".plus(resourceName))
        }
    }

    /**
     * Adds an entry to the map held in autoMetadata, and a duplicate key replaces the earlier
     * value. If autoMetadata is still null, this throws IllegalStateException.
     */
    fun addMetadata(key: String, value: String) {
        val metadata = autoMetadata as HashMap<String, String>?
            ?: throw IllegalStateException("Property \"autoMetadata\" has not been set")
        metadata[key] = value
    }

    /**
     * Gathers the names of all unset required properties, each with a leading space, and reports
     * them in one exception. For example, with database and queryDao null the message is "Missing
     * required properties: transportName eventMillis". attachmentDao is not checked because the
     * code may be null.
     */
    fun build(): EventInternal {
        // Collect the names of all required properties that are still unset.
        var missing = if (database == null) " transportName" else ""
        if (feedbackDao == null) {
            missing = missing.plus(" encodedPayload")
        }
        if (queryDao == null) {
            missing = "$missing eventMillis"
        }
        if (removeDao == null) {
            missing = "$missing uptimeMillis"
        }
        if (autoMetadata == null) {
            missing = "$missing autoMetadata"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:".plus(missing))
        }
        // These casts rely on the slot types described above, so a slot holding the wrong type
        // fails with ClassCastException instead of the missing-property message.
        return EventInternal.builder()
            .setTransportName(database as String)
            .setCode(attachmentDao as Int?)
            .setEncodedPayload(feedbackDao as EncodedPayload)
            .setEventMillis(queryDao as Long)
            .setUptimeMillis(removeDao as Long)
            .apply { (autoMetadata as HashMap<String, String>).forEach { (key, value) -> addMetadata(key, value) } }
            .build()
    }
}
