package common

// Outcome of the foreground feedback send; INTITAL until a send finishes.
enum class FeedbackState {
    INTITAL,
    SUCCESS,
    RETRY,
    FAILURE,
    FILE_NOT_FOUND
}
