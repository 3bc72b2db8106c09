package app.registry

import android.content.Context
import android.content.IntentFilter
import com.google.android.play.core.appupdate.internal.zzl
import com.google.android.play.core.appupdate.internal.zzm

// Play Core's app-update listener registry with its logger and listener set open to the merged install-state receiver
abstract class ListenerRegistry(logger: zzm, filter: IntentFilter, context: Context) : zzl(logger, filter, context) {
    val logger: zzm
        get() = zza

    val listeners: Set<*>
        get() = zzb
}

fun zzm.log(format: String, vararg args: Any?) = zza(format, *args)
