/*
 * Coroutine body that deletes the database named "crazy_db" through the store's Context and
 * returns the boxed boolean from Context.deleteDatabase, which is true only if a database was
 * deleted.
 */
package app.storage;

import F7.SuspendLambda;

import L7.Function2;

import util.ViewUtils;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import y7.Unit;

public final class DeleteDatabaseAction extends SuspendLambda implements Function2 {
    public final HandsetStatusStore helper;

    public DeleteDatabaseAction(HandsetStatusStore handsetStatusStore, Continuation continuation) {
        super(2, continuation);
        this.helper = handsetStatusStore;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new DeleteDatabaseAction(this.helper, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs it once with Unit as the
        // resumed value; the scope is only cast and is not kept.
        return ((DeleteDatabaseAction)this.create((CoroutineScope)scope, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ViewUtils.throwOnFailure(result);
        return this.helper.context.deleteDatabase("crazy_db");
    }
}
