package app.taskdetail.ui;

import com.zoho.mail.task.MainViewModel;
import com.zoho.mail.task.features.taskdetail.view.TaskDetailScreen;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class LoadTasksCoroutine extends F7.i_2 implements L7.p {
    public final TaskDetailScreen screen;
    public final ArrayList tasks;

    public LoadTasksCoroutine(TaskDetailScreen taskDetailScreen, ArrayList arrayList, Continuation continuation) {
        super(2, continuation);
        this.screen = taskDetailScreen;
        this.tasks = arrayList;
    }

    /**
     * The new instance shares the same screen and task list references; nothing is copied here.
     */
    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadTasksCoroutine(this.screen, this.tasks, continuation);
    }

    /**
     * Each call runs a fresh instance once and always returns unit, whatever invokeSuspend
     * returned.
     */
    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadTasksCoroutine loadTasksCoroutine = (LoadTasksCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        y7.l_2 unit = y7.l_2.a;
        loadTasksCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // The body never suspends; the IO dispatcher goes to the view model together with the task
        // list.
        R0.h.F(obj);
        ((MainViewModel) this.screen.mainViewModelLazy.getValue()).assignTaskToMembers(this.tasks, Dispatchers.getIO(), new TaskDetailCallbacks(this.screen, 0));
        return y7.l_2.a;
    }
}
