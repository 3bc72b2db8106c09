/*
 * A coroutine body that hands a list of sub-tasks to the main view model for member assignment. It
 * passes the IO dispatcher to the call and a SubTaskDetailObserver bound to the same fragment for
 * the result.
 */
package app.fragment.base;

import com.zoho.mail.task.MainViewModel;
import com.zoho.mail.task.features.taskdetail.subtaskdetail.view.SubTaskDetailFragment;

import java.util.ArrayList;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class LoadSubTasksContinuation extends F7.i_2 implements L7.p {
    public final SubTaskDetailFragment fragment;
    public final ArrayList subTasks;

    /**
     * Captures the fragment and list so that create can copy them into each fresh instance.
     */
    public LoadSubTasksContinuation(final SubTaskDetailFragment subTaskDetailFragment, final ArrayList arrayList, final Continuation continuation) {
        super(2, continuation);
        this.fragment = subTaskDetailFragment;
        this.subTasks = arrayList;
    }

    @Override
    public final Continuation create(final Object o, final Continuation continuation) {
        // Builds a new instance with the same fragment and list for each start, leaving this
        // instance's continuation unused.
        return new LoadSubTasksContinuation(this.fragment, this.subTasks, continuation);
    }

    @Override
    public final Object invoke(final Object o, final Object o1) {
        ((LoadSubTasksContinuation)this.create((CoroutineScope) o, (Continuation) o1)).invokeSuspend(y7.l_2.a);
        // Starts the body immediately on a fresh instance created from the given scope and
        // continuation.
        return y7.l_2.a;
    }

    @Override
    public final Object invokeSuspend(final Object o) {
        R0.h.F(o);
        // The view model is resolved lazily through the fragment's delegate when the body runs,
        // not when this object is constructed.
        final MainViewModel mainViewModel = (MainViewModel)this.fragment.mainViewModelDelegate.getValue();
        final ArrayList subTasks = this.subTasks;
        final CoroutineDispatcher io = Dispatchers.getIO();
        // The observer is tied to the same fragment, with type code 3.
        final SubTaskDetailObserver subTaskDetailObserver = new SubTaskDetailObserver(this.fragment, 3);
        mainViewModel.assignTaskToMembers(subTasks, io, subTaskDetailObserver);
        return y7.l_2.a;
    }
}
