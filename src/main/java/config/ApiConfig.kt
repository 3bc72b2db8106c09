package config

// The hosts the app's requests go to; AuthManager.initBaseUrls sets them after sign-in.
object ApiConfig {
    var baseUrl: String = "https://mail.service.example"

    var proxyUrl: String = "https://jproxy.service.example"
}
