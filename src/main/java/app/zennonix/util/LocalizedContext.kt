package app.zennonix.util

import android.content.Context
import android.content.ContextWrapper

// The context the SDK's screens and dialogs read their texts from.
class LocalizedContext(base: Context) : ContextWrapper(base)
