package auth.internal;

/**
 * The callback type of an auth operation that hands its result on only through its task.
 */
public interface AuthCallback {
}
