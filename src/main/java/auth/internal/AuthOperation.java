/*
 * Base of one auth call. A subclass builds the TaskApiCall that sends the request, and the service
 * answers on the callback binder this object owns. A PendingOperation links the operation to the
 * TaskCompletionSource that deliverResult fills.
 */
package auth.internal;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.internal.TaskApiCall;

/**
 * One call to the auth service. The service answers through {@link #callback}, which completes
 * the task of the pending operation.
 */
abstract class AuthOperation<ResultT, CallbackT> {
    final int operationType;
    /**
     * When set, the sign-in e-mail operation uses the older call 28 and its task requires no
     * features, as the tests check.
     */
    boolean useLegacyService;
    boolean skipFeatures;
    PendingOperation<ResultT> pendingOperation;
    final IFirebaseAuthCallback callback = new ResponseBinder();

    AuthOperation(int operationType) {
        this.operationType = operationType;
    }

    public abstract String getTenantId();

    public abstract void completeWithNull();

    public abstract TaskApiCall<AuthClient, ResultT> createTask();

    final void deliverResult(ResultT result) {
        // pendingOperation must be set before a result arrives, and the source accepts only one
        // result.
        pendingOperation.source.setResult(result);
    }

    /** The local end of the callback: an empty response completes the operation with null. */
    private final class ResponseBinder extends Binder implements IFirebaseAuthCallback {
        ResponseBinder() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != ON_EMPTY_RESPONSE) {
                return super.onTransact(code, data, reply, flags);
            }
            // Checks the interface token the service wrote; a mismatch throws SecurityException
            // before anything completes.
            data.enforceInterface(DESCRIPTOR);
            completeWithNull();
            // A one-way caller passes no reply Parcel.
            if (reply != null) {
                reply.writeNoException();
            }
            return true;
        }
    }
}
