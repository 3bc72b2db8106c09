/*
 * Binder callback object sent along with an integrity token request. It keeps the client, a logger
 * tagged for the callback and the task source it is given. attachInterface ties it to the callback
 * interface descriptor.
 */
package app.integrity;

import c4.n_2;

public final class IntegrityTokenCallbackStub extends U3.d_2 {
    public final IntegrityServiceClient integrityService;
    public final n_2 logger;
    public final l3.j_2 taskSource;

    public IntegrityTokenCallbackStub(IntegrityServiceClient integrityService, l3.j_2 taskSource) {
        super(3);
        this.integrityService = integrityService;
        attachInterface(this, "com.google.android.play.core.integrity.protocol.IIntegrityServiceCallback");
        this.logger = new n_2("OnRequestIntegrityTokenCallback");
        this.taskSource = taskSource;
    }
}
