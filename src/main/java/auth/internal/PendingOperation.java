/*
 * Pairs an operation with its TaskCompletionSource. AuthOperation.deliverResult sets the result on
 * this source, which completes the source's task.
 */
package auth.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * A started operation and the source of the task its result goes to.
 */
final class PendingOperation<ResultT> {
    final AuthOperation<ResultT, ?> operation;
    final TaskCompletionSource<ResultT> source;

    PendingOperation(AuthOperation<ResultT, ?> operation, TaskCompletionSource<ResultT> source) {
        this.operation = operation;
        this.source = source;
    }
}
