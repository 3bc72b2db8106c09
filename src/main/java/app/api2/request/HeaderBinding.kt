package app.api2.request

import app.api2.MultiPartFormData
import java.net.URL

// One SDK request ready to send: the full URL, its headers, and a text body or a file part.
internal class HeaderBinding(
    val url: URL,
    val headers: HashMap<String, String>?,
    val body: String?,
    val multipart: MultiPartFormData?
)
