package app.feedback

import android.content.Context

// Stores the feedback the user sends and sends it to the SDK's server.
internal class FeedbackRepository(val appContext: Context)
