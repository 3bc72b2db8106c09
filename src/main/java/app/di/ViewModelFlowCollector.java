/*
 * Flow collector that forwards each emission to a MainViewModel LiveData. Id 0 posts a
 * NetworkStatus to the assignees state, and any other id posts a Boolean to the comments state.
 */
package app.di;

import app.task.NetworkStatus;

import com.zoho.mail.task.MainViewModel;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

public final class ViewModelFlowCollector implements FlowCollector {
    public final int id;
    public final MainViewModel mainViewModel;

    public ViewModelFlowCollector(MainViewModel mainViewModel, int i) {
        this.id = i;
        this.mainViewModel = mainViewModel;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0:
                // postValue may be called from any thread; the cast throws if the flow emits
                // another type.
                this.mainViewModel.getAssigneesState().postValue((NetworkStatus) obj);
                return Unit.INSTANCE;
            default:
                this.mainViewModel.getCommentsState().postValue((Boolean) obj);
                return Unit.INSTANCE;
        }
    }
}
