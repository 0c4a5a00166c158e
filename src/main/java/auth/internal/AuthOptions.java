package auth.internal;

import com.google.android.gms.common.api.Api;

/**
 * Options of {@link FirebaseAuthApis#API}. The client needs none.
 */
public final class AuthOptions implements Api.ApiOptions {
}
