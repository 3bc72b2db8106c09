package app.util.cancel

import androidx.credentials.CredentialManagerCallback
import androidx.credentials.exceptions.GetCredentialException
import java.util.concurrent.Executor

// A credential request's callback and the executor its answer is posted on.
class ChangedPredicate(private val executor: Executor, val callback: CredentialManagerCallback<*, GetCredentialException>) {
    fun getExecutor(): Executor = executor
}
