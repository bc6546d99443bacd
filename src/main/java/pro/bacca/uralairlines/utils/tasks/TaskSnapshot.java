/*
 * Immutable view of a Bolts Task's state at one moment. It holds the result only on success and
 * the error only on failure.
 */
package pro.bacca.uralairlines.utils.tasks;

import bolts.Task;

public class TaskSnapshot<TResult> {
    public final boolean isRunning() {
        return this.state == State.RUNNING;
    }

    public final boolean isSuccessful() {
        return this.state == State.SUCCESS;
    }

    public final TResult getResult() {
        return this.result;
    }

    public enum State {
        RUNNING,
        CANCELLED,
        SUCCESS,
        ERROR
    }

    private final State state;
    private final TResult result;
    private final Exception error;

    TaskSnapshot(State state, TResult result, Exception error) {
        this.state = state;
        this.result = result;
        this.error = error;
    }

    /**
     * Cancellation is checked before failure, so a completed task maps to exactly one of
     * CANCELLED, ERROR or SUCCESS. An incomplete task is RUNNING with no result.
     */
    public static <T> TaskSnapshot<T> fromTask(Task<T> task) {
        if (task.isCompleted()) {
            if (task.isCancelled()) {
                return new TaskSnapshot<>(State.CANCELLED, null, null);
            } else if (task.isFaulted()) {
                return new TaskSnapshot<>(State.ERROR, null, task.getError());
            } else {
                return new TaskSnapshot<>(State.SUCCESS, task.getResult(), null);
            }
        } else {
            return new TaskSnapshot<>(State.RUNNING, null, null);
        }
    }
}
