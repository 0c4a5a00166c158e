/*
 * Connects the auth API to the auth service by binding to it directly, then reports progress to
 * the Play services connection callbacks. connect starts the bind, and onServiceConnected wraps
 * the binder in IFirebaseAuthServiceProxy and reports success. getRemoteService completes the
 * connection at once, because no account or scopes are needed. Together, bound and service give
 * the state: unbound, binding, or connected.
 */
package auth.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.Feature;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.common.internal.IAccountAccessor;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;

import java.io.FileDescriptor;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.Set;

/**
 * Client of the auth service: binds to it and hands out the binder proxy as {@link #getService()}.
 */
final class AuthClient implements Api.Client, ServiceConnection {
    static final String ACTION = "com.google.firebase.auth.api.internal.IFirebaseAuthService";
    static final String PACKAGE = "com.google.android.gms";

    private final Context context;
    private final ConnectionCallbacks connectionCallbacks;
    private BaseGmsClient.ConnectionProgressReportCallbacks progressCallbacks;
    /**
     * Stays true once bindService has accepted the connection. disconnect checks it so that it
     * never unbinds a connection that was never made, which the platform rejects with an
     * exception.
     */
    private volatile boolean bound;
    /**
     * Null until the service connects, and null again after a disconnect. It is volatile so that
     * readers on other threads see the change.
     */
    private volatile IFirebaseAuthService service;

    AuthClient(Context context, ConnectionCallbacks connectionCallbacks) {
        this.context = context;
        this.connectionCallbacks = connectionCallbacks;
    }

    IFirebaseAuthService getService() {
        return service;
    }

    @Override
    public void connect(BaseGmsClient.ConnectionProgressReportCallbacks callbacks) {
        progressCallbacks = callbacks;
        bound = context.bindService(new Intent(ACTION).setPackage(PACKAGE), this, Context.BIND_AUTO_CREATE);
        // A refused bind leaves bound false and reports SERVICE_MISSING, so isConnecting stays
        // false.
        if (!bound) {
            callbacks.onReportServiceBinding(new ConnectionResult(ConnectionResult.SERVICE_MISSING));
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = new IFirebaseAuthServiceProxy(binder);
        // progressCallbacks is set in connect, which must run first.
        progressCallbacks.onReportServiceBinding(ConnectionResult.RESULT_SUCCESS);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
        // Only the binder is dropped. bound stays true, so the platform may reconnect, and
        // isConnecting reads true in the meantime.
        connectionCallbacks.onConnectionSuspended(GoogleApiClient.ConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED);
    }

    @Override
    public void getRemoteService(IAccountAccessor accessor, Set<Scope> scopes) {
        // No broker is involved, so the connection is complete as soon as the framework asks for
        // the remote service.
        connectionCallbacks.onConnected(null);
    }

    @Override
    public void disconnect() {
        if (bound) {
            context.unbindService(this);
        }
        bound = false;
        service = null;
    }

    @Override
    public void disconnect(String message) {
        disconnect();
    }

    @Override
    public boolean isConnected() {
        return service != null;
    }

    @Override
    public boolean isConnecting() {
        return bound && service == null;
    }

    @Override
    public Feature[] getAvailableFeatures() {
        // A task that requires a feature outside this list fails with UnsupportedApiCallException,
        // which AuthTaskContinuation answers with a fallback operation.
        return new Feature[]{AuthFeatures.REQUEST_API};
    }

    @Override
    public Feature[] getRequiredFeatures() {
        return new Feature[0];
    }

    @Override
    public IBinder getServiceBrokerBinder() {
        return null;
    }

    @Override
    public String getEndpointPackageName() {
        return PACKAGE;
    }

    @Override
    public String getLastDisconnectMessage() {
        return null;
    }

    @Override
    public Set<Scope> getScopesForConnectionlessNonSignIn() {
        return Collections.emptySet();
    }

    @Override
    public Intent getSignInIntent() {
        throw new UnsupportedOperationException("Not a sign in API");
    }

    @Override
    public void onUserSignOut(BaseGmsClient.SignOutCallbacks callbacks) {
        // Nothing is held per user, so sign-out completes at once.
        callbacks.onSignOutComplete();
    }

    @Override
    public int getMinApkVersion() {
        return 0;
    }

    @Override
    public boolean providesSignIn() {
        return false;
    }

    @Override
    public boolean requiresAccount() {
        return false;
    }

    @Override
    public boolean requiresGooglePlayServices() {
        return false;
    }

    @Override
    public boolean requiresSignIn() {
        return false;
    }

    @Override
    public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) {
    }
}
