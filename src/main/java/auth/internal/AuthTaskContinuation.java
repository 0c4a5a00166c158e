package auth.internal;

import a5.r_2;

/**
 * Falls back to another call when the task failed with an {@link r_2}.
 */
final class AuthTaskContinuation implements e6.b_2 {
  private final FirebaseAuthClient authHandler;
  private final UserSource userSource;

  AuthTaskContinuation(FirebaseAuthClient authHandler, UserSource userSource) {
    this.authHandler = authHandler;
    this.userSource = userSource;
  }

  @Override
  public final Object a(e6.i_2 task) throws Exception {
    if ((task.n() instanceof r_2)) {
      // This starts a new call built from the fallback rather than repeating the failed one.
      return authHandler.execute(userSource.getFallback());
    }
    // Any other outcome, success included, passes the original task through unchanged.
    return task;
  }
}
