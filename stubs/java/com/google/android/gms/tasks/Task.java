// Stand-in for Google Play services' Task: every task here is complete when it is made.
package com.google.android.gms.tasks;

/**
 * The outcome of an operation that has already finished.
 *
 * @param <T> the type of the result
 */
public class Task<T> {

    private final boolean successful;

    /**
     * Makes a finished task.
     *
     * @param successful whether the operation succeeded
     */
    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    /**
     * Calls the listener at once, as the task is already complete.
     */
    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // The listener is called synchronously here; the real Task posts listeners to the main
        // thread.
        listener.onComplete(this);
        return this;
    }
}
