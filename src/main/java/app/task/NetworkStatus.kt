package app.task

// The connectivity states NetworkStateCallback sends and MainActivity's banners show.
enum class NetworkStatus {
    CONNECTED, POOR, UNAVAILABLE
}
