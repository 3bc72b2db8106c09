package app.logs

import android.content.Context

// The remote logger's manager; its log requests are signed with the app's context.
class LogsManagerImpl(val appContext: Context)
