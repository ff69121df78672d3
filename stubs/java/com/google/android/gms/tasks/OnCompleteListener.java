// Stand-in for Google Play services' OnCompleteListener.
package com.google.android.gms.tasks;

/**
 * Told when a task completes.
 *
 * @param <T> the type of the task's result
 */
public interface OnCompleteListener<T> {

    /**
     * Called with the completed task.
     */
    void onComplete(Task<T> task);
}
