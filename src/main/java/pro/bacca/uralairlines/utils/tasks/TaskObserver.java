/*
 * Lets main-thread code watch a Bolts Task through one listener that can be attached and detached.
 * connect delivers the current snapshot at once; if the task is still running, it also registers a
 * continuation that delivers the final snapshot on the main looper. disconnect only silences that
 * continuation, which stays attached to the task. Every public call must come from the main
 * thread. A RuntimeException thrown by the listener inside the continuation is stored and rethrown
 * on the main thread once the continuation returns.
 */
package pro.bacca.uralairlines.utils.tasks;

import bolts.Continuation;
import bolts.Task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public class TaskObserver<TResult> {
    private static final Looper MAIN_LOOPER = Looper.getMainLooper();
    private static final MainThreadExecutor MAIN_EXECUTOR = new MainThreadExecutor(MAIN_LOOPER);
    private final Task<TResult> task;
    /**
     * The continuation of the current connection, kept so disconnect can clear its listener.
     */
    private TaskContinuation registration;
    private TaskStateListener<TResult> listener;

    public interface TaskStateListener<T> {
        void onStateChanged(TaskSnapshot<T> state);
    }

    public TaskObserver(Task<TResult> task) {
        ensureMainThread();
        if (task == null) {
            throw new NullPointerException();
        }
        this.task = task;
    }

    public boolean isConnected() {
        ensureMainThread();
        return listener != null;
    }

    public void connect(TaskStateListener<TResult> listener) {
        ensureMainThread();
        if (listener == null) {
            throw new NullPointerException();
        }

        // One listener at a time; call disconnect before connecting another.
        if (isConnected()) {
            throw new IllegalStateException(
                    "Already connected to listener");
        }

        this.listener = listener;
        TaskSnapshot<TResult> taskState = TaskSnapshot.fromTask(task);
        // A finished task gets exactly one callback with its final state. A running task gets the
        // RUNNING snapshot now and the final one later.
        if (!taskState.isRunning()) {
            listener.onStateChanged(taskState);
        } else {
            registration = new TaskContinuation(listener);
            task.continueWith(registration, MAIN_EXECUTOR);
            listener.onStateChanged(taskState);
        }
    }

    public void disconnect() {
        ensureMainThread();
        // The next connect creates a fresh continuation. The old one stays on the task but
        // delivers nothing.
        if (registration != null) {
            registration.clearListener();
            registration = null;
        }
        listener = null;
    }

    private void ensureMainThread() {
        if (Looper.myLooper() != MAIN_LOOPER) {
            throw new IllegalStateException("Must be called from main thread");
        }
    }

    private class TaskContinuation implements Continuation {

        private TaskStateListener<TResult> listener;

        @Override
        public Object then(Task task) throws Exception {
            return onTaskCompleted(task);
        }

        public TaskContinuation(TaskStateListener<TResult> listener) {
            this.listener = listener;
        }

        public void clearListener() {
            listener = null;
        }

        public Void onTaskCompleted(Task<TResult> task) throws Exception {
            TaskSnapshot<TResult> taskState = TaskSnapshot.fromTask(task);
            if (listener != null) {
                try {
                    listener.onStateChanged(taskState);
                } catch (RuntimeException runtime) {
                    // Stored rather than thrown, so it escapes from the posted runnable instead of
                    // becoming the continuation task's error.
                    MAIN_EXECUTOR.setPendingException(runtime);
                }
            }
            return null;
        }
    }

    /**
     * Posts work to the main looper. Continuations run through it, so pendingException is set and
     * read only on that thread.
     */
    private static class MainThreadExecutor implements Executor {
        private final Handler handler;
        private RuntimeException pendingException;

        public MainThreadExecutor(Looper looper) {
            handler = new Handler(looper);
        }

        @Override
        public void execute(final Runnable command) {
            handler.post(
                    () -> runAndRethrow(command)
            );
        }

        // Rethrows on the main thread an exception caught from a listener
        private void runAndRethrow(final Runnable command) {
            command.run();
            if (pendingException != null) {
                RuntimeException toThrow = pendingException;
                pendingException = null;
                throw toThrow;
            }
        }

        public void setPendingException(RuntimeException runtime) {
            this.pendingException = runtime;
        }
    }
}
