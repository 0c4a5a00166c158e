/*
 * Carries one fixed fallback operation, which AuthTaskContinuation runs when a task fails with
 * UnsupportedApiCallException.
 */
package auth.internal;

/**
 * Holds the operation to run instead when the service does not support a call.
 */
final class UserSource {
    private final AuthOperation<?, ?> fallback;

    UserSource(AuthOperation<?, ?> fallback) {
        this.fallback = fallback;
    }

    AuthOperation<?, ?> getFallback() {
        return fallback;
    }
}
