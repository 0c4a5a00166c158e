package auth.internal;

import android.content.Context;

/**
 * Authentication API.
 */
public final class FirebaseAuthApis {
  /**
   * Key for the service client.
   */
  private static final a5.a_2.g_2<AuthClient> clientKey = new a5.a_2.g_2<>();

  /**
   * Client factory creates the AuthClient.
   */
  private static final a5.a_2.a_3<AuthClient, AuthOptions> clientFactory = new AuthClientBuilder();

  /**
   * The public API to the authentication code, configured with an AuthOptions object.
   */
  public static final a5.a_2<AuthOptions> API = new a5.a_2<>(
      "InternalFirebaseAuth.FIREBASE_AUTH_API", clientFactory, clientKey);

  /**
   * Builds a new FirebaseAuthClient on every call. Nothing here caches or hands back an earlier
   * instance.
   */
  public static FirebaseAuthClient createAuth(Context context, AuthOptions authOptions) {
    return new FirebaseAuthClient(context, authOptions);
  }
}
