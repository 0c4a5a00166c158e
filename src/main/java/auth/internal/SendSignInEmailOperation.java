/*
 * Builds a request from an email, action code settings and locale, then turns it into a task API
 * call that asks the auth service to send a sign-in email. The run lambda first records a
 * PendingOperation for this operation and the task source, then calls either the legacy
 * sendSignInLinkToEmail, with the email and settings taken out of the request, or
 * sendSignInEmailRequest with the whole request, passing the inherited callback either way. The
 * tenant ID is kept apart from the request and returned only by getTenantId.
 */
package auth.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.internal.firebase_auth.AuthFeatures;
import com.google.android.gms.internal.firebase_auth.zzdb;
import com.google.firebase.auth.ActionCodeSettings;

import com.google.android.gms.common.internal.Preconditions;

@VisibleForTesting
final class SendSignInEmailOperation extends AuthOperation<Void, AuthCallback> {

    private final zzdb request;
    private final String tenantId;

    public SendSignInEmailOperation(String email, ActionCodeSettings settings, String locale, String tenantId) {
        super(4);
        // Rejects a null or empty email before any request is built.
        Preconditions.checkNotEmpty(email, "email cannot be null or empty");
        this.request = new zzdb(email, settings, locale);
        this.tenantId = tenantId;
    }

    @Override
    public final String getTenantId() {
        return this.tenantId;
    }

    @Override
    public final void completeWithNull() {
        deliverResult(null);
    }

    @Override
    public final com.google.android.gms.common.api.internal.TaskApiCall<AuthClient, Void> createTask() {
        // With the legacy service or skipFeatures set, the feature array is null instead of
        // requiring AuthFeatures.REQUEST_API.
        return com.google.android.gms.common.api.internal.TaskApiCall.<AuthClient, Void>builder().setAutoResolveMissingFeatures(false).setFeatures((this.useLegacyService || this.skipFeatures) ? null : new Feature[]{AuthFeatures.REQUEST_API})
                .run((client, taskSource) -> {
            pendingOperation = new PendingOperation<>(this, taskSource);
            IFirebaseAuthService service = client.getService();
            if (this.useLegacyService) {
                service.sendSignInLinkToEmail(request.getEmail(), request.getActionCodeSettings(), callback);
            } else {
                service.sendSignInEmailRequest(request, callback);
            }
        }).build();
    }
}
