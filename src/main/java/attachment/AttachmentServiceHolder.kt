package attachment

/**
 * Holds the attachment service that the repository and the fetch flow call through.
 */
class AttachmentServiceHolder(val attachmentService: AttachmentService)
