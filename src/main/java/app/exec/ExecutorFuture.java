/*
 * Extends Future of Object with one method that takes a Runnable and an Executor.
 */
package app.exec;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ExecutorFuture extends Future<Object> {
    public void execute(Runnable runnable, Executor executor);
}
