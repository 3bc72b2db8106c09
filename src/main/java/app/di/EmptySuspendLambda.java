/*
 * A two-argument suspend lambda whose body only passes the resumed value to
 * ViewUtils.throwOnFailure and returns Unit.
 */
package app.di;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import util.ViewUtils;

public final class EmptySuspendLambda extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // The argument is not kept; each invocation starts a fresh instance with the new
        // continuation.
        return new EmptySuspendLambda(2, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        EmptySuspendLambda emptySuspendLambda = (EmptySuspendLambda) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // Runs the body straight through with Unit, so the call never suspends.
        emptySuspendLambda.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ViewUtils.throwOnFailure(obj);
        return Unit.INSTANCE;
    }

    public EmptySuspendLambda(int i, Continuation continuation) {
        super(i, continuation);
    }
}
