package app.network.api

import app.api.ApiService

// Holds the Retrofit service the notification feed's requests go through.
class ToolbarBinding(val service: ApiService)
