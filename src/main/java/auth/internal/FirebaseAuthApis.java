package auth.internal;

import android.content.Context;

import com.google.android.gms.common.api.Api;

/**
 * Authentication API.
 */
public final class FirebaseAuthApis {
  /**
   * Key for the service client.
   */
  private static final Api.ClientKey<AuthClient> clientKey = new Api.ClientKey<>();

  /**
   * Client factory creates the AuthClient.
   */
  private static final Api.AbstractClientBuilder<AuthClient, AuthOptions> clientFactory = new AuthClientBuilder();

  /**
   * The public API to the authentication code, configured with an AuthOptions object.
   */
  public static final Api<AuthOptions> API = new Api<>(
      "InternalFirebaseAuth.FIREBASE_AUTH_API", clientFactory, clientKey);

  /**
   * Builds a new FirebaseAuthClient on every call. Nothing here caches or hands back an earlier
   * instance.
   */
  public static FirebaseAuthClient createAuth(Context context, AuthOptions authOptions) {
    return new FirebaseAuthClient(context, authOptions);
  }
}
