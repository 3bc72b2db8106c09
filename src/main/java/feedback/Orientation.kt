package feedback

// Screen orientation at feedback time; the ordinal is what the feedback intents carry.
internal enum class Orientation {
    PORTRAIT,
    LANDSCAPE
}
