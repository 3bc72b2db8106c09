/*
 * Task that sends one integrity token request over a bound service connection. b builds the
 * request bundle from the nonce bytes and project number. It wraps taskSource in a new
 * IntegrityTokenCallbackStub and sends both to the service binder in a one-way transaction with
 * code 2. A RemoteException during the send is logged and fails taskSource with an
 * IntegrityRequestException of code -100. a passes other errors to o_2, first wrapping c4.d_2
 * instances in code -9.
 */
package app.integrity;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import c4.m_2;
import c4.n_2;
import c4.o_2;

public final class RequestIntegrityTokenTask extends o_2 {
    public final IntegrityServiceClient integrityService;
    public final byte[] nonceBytes;
    public final Long cloudProjectNumber;
    public final l3.j_2 taskSource;
    public final IntegrityTokenRequest request;

    public RequestIntegrityTokenTask(IntegrityServiceClient integrityService, l3.j_2 baseSource, byte[] nonceBytes, Long cloudProjectNumber, l3.j_2 taskSource, IntegrityTokenRequest request) {
        super(baseSource);
        this.integrityService = integrityService;
        this.nonceBytes = nonceBytes;
        this.cloudProjectNumber = cloudProjectNumber;
        this.taskSource = taskSource;
        this.request = request;
    }

    @Override
    public final void a(Exception exception) {
        if (exception instanceof c4.d_2) {
            super.a(new IntegrityRequestException(-9, exception));
        } else {
            super.a(exception);
        }
    }

    @Override
    public final void b() {
        l3.j_2 taskSource = this.taskSource;
        IntegrityServiceClient integrityService = this.integrityService;
        try {
            m_2 service = integrityService.connection.n;
            Bundle requestBundle = IntegrityServiceClient.buildRequestBundle(integrityService, this.nonceBytes, this.cloudProjectNumber);
            IntegrityTokenCallbackStub integrityTokenCallbackStub = new IntegrityTokenCallbackStub(integrityService, taskSource);
            c4.k_2 proxy = (c4.k_2) service;
            Parcel parcel = Parcel.obtain();
            parcel.writeInterfaceToken("com.google.android.play.core.integrity.protocol.IIntegrityService");
            int helperState = c4.i_2.a;
            // The leading 1 marks a non-null Bundle ahead of its parcel form, the usual AIDL
            // layout for a nullable Parcelable argument.
            parcel.writeInt(1);
            requestBundle.writeToParcel(parcel, 0);
            parcel.writeStrongBinder(integrityTokenCallbackStub);
            try {
                // one-way call, the result arrives through the callback stub
                proxy.d.transact(2, parcel, null, 1);
            } finally {
                // Runs in finally so the parcel is recycled whether or not transact throws.
                parcel.recycle();
            }
        } catch (RemoteException e) {
            RemoteException remoteException = e;
            n_2 logger = integrityService.logger;
            Object[] objArr = new Object[]{this.request};
            // The message is formatted only when error-level logging is enabled for the tag, but
            // the task source is failed in either case.
            if (Log.isLoggable("PlayCore", 6)) {
                String b = n_2.b(logger.a, "requestIntegrityToken(%s)", objArr);
                String str2 = "PlayCore";
                Log.e(str2, b, remoteException);
            }
            taskSource.c(new IntegrityRequestException(-100, remoteException));
        }
    }
}
