/*
 * Deferred action that hands a clear-credential outcome to the caller's executor as a TaskRunner.
 * The two public constructors fix the kind: the exception form sets 0 and the result form sets 1.
 * Because the primary constructor is private, kind and value always stay paired.
 */
package credential.callbacks

import android.util.Log
import androidx.credentials.exceptions.ClearCredentialException
import app.credentials.CredentialCallback
import java.util.concurrent.Executor
import app.annotation.TaskRunner

// kind 0 reports a sign-out failure, any other kind passes the value on
class ClearCredentialResultTask
private constructor(
  private val kind: Int,
  private val executor: Executor,
  private val callback: CredentialCallback<Void?, ClearCredentialException>,
  private val value: Any?,
) : Function0<Unit> {
  constructor(
    e: Exception,
    executor: Executor,
    callback: CredentialCallback<Void?, ClearCredentialException>,
  ) : this(0, executor, callback, e)

  constructor(
    executor: Executor,
    callback: CredentialCallback<Void?, ClearCredentialException>,
    result: Any?,
  ) : this(1, executor, callback, result)

  override fun invoke() {
    when (kind) {
      0 -> {
        // The cast holds because only the exception constructor sets kind 0.
        val e = value as Exception
        Log.w("PlayServicesImpl", "During clear credential sign out failed with $e")
        // The failure is logged on the calling thread, and then TaskRunner kind 10 is run on the
        // executor.
        executor.execute(TaskRunner(10, callback, e))
      }

      else -> {
        // Kind 1 passes the result unchanged to TaskRunner kind 12 on the executor.
        executor.execute(TaskRunner(12, callback, value))
      }
    }
  }
}
