package app.di;

import core.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import restoration.Restoration;

public final class LiveDataFlowCollector implements FlowCollector {
    public final int id;
    public final androidx.lifecycle.F_2 liveData;

    public LiveDataFlowCollector(androidx.lifecycle.F_2 mutableLiveData, int i) {
        this.id = i;
        this.liveData = mutableLiveData;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        // The id selects what reaches the live data. Ids 0 and 2 post pathValue, ids 1 and 3 post
        // text, and any other id posts the whole Restoration.
        switch (this.id) {
            case 0:
                Restoration current = (Restoration) obj;
                // A null emission is dropped, so the live data keeps its previous value. Every
                // branch returns Unit without suspending.
                if (current != null) {
                    liveData.k(current.pathValue);
                }
                return Unit.INSTANCE;
            case 1:
                Restoration restoration = (Restoration) obj;
                if (restoration != null) {
                    liveData.k(restoration.text);
                }
                return Unit.INSTANCE;
            case 2:
                Restoration restoration2 = (Restoration) obj;
                if (restoration2 != null) {
                    liveData.k(restoration2.pathValue);
                }
                return Unit.INSTANCE;
            case 3:
                Restoration restoration3 = (Restoration) obj;
                if (restoration3 != null) {
                    liveData.k(restoration3.text);
                }
                return Unit.INSTANCE;
            default:
                Restoration restoration4 = (Restoration) obj;
                if (restoration4 != null) {
                    liveData.k(restoration4);
                }
                return Unit.INSTANCE;
        }
    }
}
