/*
 * Coroutine body that registers MainActivity's four data-sync response observers, each wrapping a
 * MainActivityStateHandler. create copies the activity into the new instance, and invoke runs the
 * body at once without suspending.
 */
package app.di;

import com.zoho.mail.task.MainActivity;

import kotlin.Unit;

import kotlin.coroutines.jvm.internal.SuspendLambda;

import kotlin.jvm.functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import observers.ObserverAdapter;

import util.ViewUtils;

public final class ResponseObserverCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

    public final MainActivity activity;

    public ResponseObserverCoroutine(MainActivity activity, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Only the activity carries over; the scope argument is not kept.
        MainActivity mainActivity = activity;
        return new ResponseObserverCoroutine(mainActivity, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResponseObserverCoroutine responseObserverCoroutine = (ResponseObserverCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        responseObserverCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        ViewUtils.throwOnFailure(obj);
        // MainActivityStateHandler receives ids 1 to 4 in this order: group creation, group, tag
        // creation, then tag responses. Each response stream gets its own observer, and the
        // activity is passed along with it.
        activity.getDataSyncViewModel().getGroupCreationResponse().observe(activity, new ObserverAdapter(2, new MainActivityStateHandler(activity, 1)));
        activity.getDataSyncViewModel().getGroupResponse().observe(activity, new ObserverAdapter(2, new MainActivityStateHandler(activity, 2)));
        activity.getDataSyncViewModel().getTagCreationResponse().observe(activity, new ObserverAdapter(2, new MainActivityStateHandler(activity, 3)));
        // The observers follow the activity's lifecycle, so delivery stops once it is destroyed.
        // Each run of this body adds another set of four.
        activity.getDataSyncViewModel().getTagResponse().observe(activity, new ObserverAdapter(2, new MainActivityStateHandler(activity, 4)));

        return Unit.INSTANCE;
    }
}
