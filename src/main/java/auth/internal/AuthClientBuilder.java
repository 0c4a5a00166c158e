/*
 * Supplies the framework with a new AuthClient whenever the auth API connects.
 */
package auth.internal;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.google.android.gms.common.api.internal.OnConnectionFailedListener;
import com.google.android.gms.common.internal.ClientSettings;

/**
 * Builds the {@link AuthClient} of {@link FirebaseAuthApis#API}.
 */
final class AuthClientBuilder extends Api.AbstractClientBuilder<AuthClient, AuthOptions> {
    @Override
    public AuthClient buildClient(Context context, Looper looper, ClientSettings settings, AuthOptions options,
            ConnectionCallbacks connectionCallbacks, OnConnectionFailedListener failedListener) {
        // Only the context and connection callbacks are used; the looper, settings, empty options
        // and failure listener are ignored.
        return new AuthClient(context, connectionCallbacks);
    }
}
