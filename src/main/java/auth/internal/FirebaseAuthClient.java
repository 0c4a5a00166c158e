/*
 * Wraps the auth API as a GoogleApi, so each operation runs on a connected AuthClient. execute
 * turns an operation into its TaskApiCall and returns the resulting task.
 */
package auth.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

/**
 * Runs auth operations on the service through {@link FirebaseAuthApis#API}.
 */
public final class FirebaseAuthClient extends GoogleApi<AuthOptions> {
    FirebaseAuthClient(Context context, AuthOptions options) {
        super(context, FirebaseAuthApis.API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    <ResultT> Task<ResultT> execute(AuthOperation<ResultT, ?> operation) {
        return doWrite(operation.createTask());
    }
}
