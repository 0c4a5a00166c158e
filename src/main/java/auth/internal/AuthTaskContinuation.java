/*
 * Continuation that inspects a finished task: when it failed with UnsupportedApiCallException, it
 * runs the fallback from userSource through authHandler and returns that new result; on any other
 * outcome the original task is passed on unchanged.
 */
package auth.internal;

import com.google.android.gms.common.api.UnsupportedApiCallException;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Falls back to another call when the task failed with an {@link UnsupportedApiCallException}.
 */
final class AuthTaskContinuation implements Continuation {
  private final FirebaseAuthClient authHandler;
  private final UserSource userSource;

  AuthTaskContinuation(FirebaseAuthClient authHandler, UserSource userSource) {
    this.authHandler = authHandler;
    this.userSource = userSource;
  }

  @Override
  public final Object then(Task task) throws Exception {
    if ((task.getException() instanceof UnsupportedApiCallException)) {
      return authHandler.execute(userSource.getFallback());
    }
    return task;
  }
}
