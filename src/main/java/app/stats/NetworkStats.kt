package app.stats

// The registered user a request speaks for.
class NetworkStats(val userId: String, val customerGroupId: String)
