package app.di;

import com.zoho.mail.task.MainActivity;

import core.Unit;

import coroutines.SuspendLambda;

import functions.Function2;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;

import observers.ObserverAdapter;

import util.ViewUtils;

public final class ResponseObserverCoroutine extends SuspendLambda implements Function2 {

    public final MainActivity activity;

    public ResponseObserverCoroutine(MainActivity activity, Continuation continuation) {
        this.activity = activity;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every copy keeps the same activity, and the scope argument is ignored.
        MainActivity mainActivity = activity;
        return new ResponseObserverCoroutine(mainActivity, continuation);
    }

    @Override // functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        ResponseObserverCoroutine responseObserverCoroutine = (ResponseObserverCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        responseObserverCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {

        ViewUtils.throwOnFailure(obj);
        androidx.lifecycle.F_2 state = MainActivity.sharedState;
        // ItemPositionListener receives ids 1 to 4 in this order: group creation, group, tag
        // creation, then tag responses. Each response stream gets its own observer, and the
        // activity is passed along with it.
        activity.getDataSyncViewModel().getGroupCreationResponse().e(activity, new ObserverAdapter(2, new ItemPositionListener(activity, 1)));
        activity.getDataSyncViewModel().getGroupResponse().e(activity, new ObserverAdapter(2, new ItemPositionListener(activity, 2)));
        activity.getDataSyncViewModel().getTagCreationResponse().e(activity, new ObserverAdapter(2, new ItemPositionListener(activity, 3)));
        activity.getDataSyncViewModel().getTagResponse().e(activity, new ObserverAdapter(2, new ItemPositionListener(activity, 4)));

        return Unit.INSTANCE;
    }
}
