package attachments

// An item attached to a feedback: a picked or annotated image, or a screen recording.
abstract class Attachment
