/*
 * Flow collector that copies part of each emitted Restoration into a LiveData, with the id
 * choosing the part. Ids 0 and 2 send the path value, ids 1 and 3 the restoration text, and any
 * other id the whole object. Null emissions leave the LiveData unchanged.
 */
package app.di;

import kotlin.Unit;

import androidx.lifecycle.MutableLiveData;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import restoration.Restoration;

public final class LiveDataFlowCollector implements FlowCollector {
    public final int id;
    public final MutableLiveData liveData;

    public LiveDataFlowCollector(MutableLiveData mutableLiveData, int i) {
        this.id = i;
        this.liveData = mutableLiveData;
    }

    @Override // kotlinx.coroutines.flow.FlowCollector
    public final Object emit(Object obj, Continuation continuation) {
        switch (this.id) {
            case 0:
                Restoration current = (Restoration) obj;
                if (current != null) {
                    // setValue must be called on the main thread, so this collector has to run
                    // there.
                    liveData.setValue(current.getPathValue());
                }
                // Returns at once; emit never suspends.
                return Unit.INSTANCE;
            case 1:
                Restoration restoration = (Restoration) obj;
                if (restoration != null) {
                    liveData.setValue(restoration.getRestorationText());
                }
                return Unit.INSTANCE;
            case 2:
                Restoration restoration2 = (Restoration) obj;
                if (restoration2 != null) {
                    liveData.setValue(restoration2.getPathValue());
                }
                return Unit.INSTANCE;
            case 3:
                Restoration restoration3 = (Restoration) obj;
                if (restoration3 != null) {
                    liveData.setValue(restoration3.getRestorationText());
                }
                return Unit.INSTANCE;
            default:
                Restoration restoration4 = (Restoration) obj;
                if (restoration4 != null) {
                    // Here the Restoration itself is stored, not one of its fields.
                    liveData.setValue(restoration4);
                }
                return Unit.INSTANCE;
        }
    }
}
