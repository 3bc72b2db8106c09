/*
 * Runs one repository delete inside a coroutine body that can be launched from a CoroutineScope.
 * The view model and task id are captured at construction, create rebinds them to a new
 * Continuation, and invokeSuspend performs the delete. invoke chains the two steps and returns
 * Unit.
 */
package app.taskdetail.ui;

import com.zoho.mail.task.features.taskdetail.view.DetailMoreViewModel;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class DeleteTaskCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final DetailMoreViewModel $model;
    public final String $taskId;

    public DeleteTaskCoroutine(DetailMoreViewModel detailMoreViewModel, String str, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.$model = detailMoreViewModel;
        this.$taskId = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each launch gets a fresh instance, so the captured model and task id travel with the new
        // continuation.
        return new DeleteTaskCoroutine(this.$model, this.$taskId, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((DeleteTaskCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows when the resumed value is a failure result, before any delete is attempted.
        ResultKt.throwOnFailure(obj);
        this.$model.getRepository().deleteTask(this.$taskId);
        return Unit.INSTANCE;
    }
}
