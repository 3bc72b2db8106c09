package feedbackui

// Thrown when a picked file can't be decoded as an image.
class InvalidFormat : Exception()
