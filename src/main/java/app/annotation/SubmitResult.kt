package app.annotation

// The outcome of uploading the screen recording before the feedback is sent.
sealed interface SubmitResult
