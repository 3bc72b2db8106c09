/*
 * Coroutine body that hands the stored task list to assignTaskToMembers on the view model from
 * getMainViewModel. It passes along the IO dispatcher and a TaskDetailCallbacks built on the same
 * screen. create copies the screen and list into a new instance per continuation, and invoke
 * builds one and runs its body at once.
 */
package app.taskdetail.ui;

import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen;

import java.util.ArrayList;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class LoadTasksCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final TaskDetailScreen screen;
    public final ArrayList tasks;

    public LoadTasksCoroutine(TaskDetailScreen taskDetailScreen, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.screen = taskDetailScreen;
        this.tasks = arrayList;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadTasksCoroutine(this.screen, this.tasks, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadTasksCoroutine loadTasksCoroutine = (LoadTasksCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped and Unit is returned.
        loadTasksCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure carried by the resume value. The body has no suspension point, so one
        // call runs it to the end.
        ResultKt.throwOnFailure(obj);
        this.screen.getMainViewModel().assignTaskToMembers(this.tasks, Dispatchers.getIO(), new TaskDetailCallbacks(this.screen, 0));
        return Unit.INSTANCE;
    }
}
