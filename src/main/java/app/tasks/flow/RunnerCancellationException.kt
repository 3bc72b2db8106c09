/*
 * A cancellation exception that carries a Runner for whoever catches it.
 */
package app.tasks.flow

import java.util.concurrent.CancellationException
import runner.Runner

class RunnerCancellationException(@JvmField val runner: Runner) : CancellationException()
