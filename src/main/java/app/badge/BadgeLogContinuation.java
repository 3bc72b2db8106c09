/*
 * Coroutine body that reads the "badge" entry of a captured map and posts its string form to
 * MainActivity.profileObserverHost. create makes a fresh instance over the same map with a new
 * continuation. invoke chains create and invokeSuspend, which completes in one step with no
 * suspension point.
 */
package app.badge;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.ResultKt;

import com.zoho.mail.task.MainActivity;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

public final class BadgeLogContinuation extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Map badgeArgs;

    public BadgeLogContinuation(Map map, Continuation continuation) {
        super(2, continuation);
        this.badgeArgs = map;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new BadgeLogContinuation(this.badgeArgs, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((BadgeLogContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // String.valueOf turns a missing "badge" key or a null value into the text "null" rather
        // than throwing.
        MainActivity.profileObserverHost.postValue(String.valueOf(this.badgeArgs.get("badge")));
        return Unit.INSTANCE;
    }
}
