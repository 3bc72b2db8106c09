package app.badge;

import F7.i_2;

import L7.p;

import R0.h;

import com.zoho.mail.task.MainActivity;

import java.util.Map;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import y7.l_2;

/**
 * Coroutine body that forwards the badge entry of badgeArgs to MainActivity.profileObserverHost.
 */
public final class BadgeLogContinuation extends i_2 implements p {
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
        return ((BadgeLogContinuation) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(l_2.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        h.F(obj);
        // String.valueOf turns a missing badge key into the text "null" instead of throwing.
        MainActivity.profileObserverHost.i(String.valueOf(this.badgeArgs.get("badge")));
        return l_2.a;
    }
}
