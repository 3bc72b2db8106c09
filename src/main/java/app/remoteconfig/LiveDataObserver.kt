package app.remoteconfig

import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

// Takes the remote config's first value: it stops observing and resumes the waiting continuation with it.
class LiveDataObserver(
    private val continuation: Continuation<Any?>,
    private val rcConfiguration: LiveData<*>
) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        rcConfiguration.removeObserver(this)
        continuation.resume(value)
    }
}
