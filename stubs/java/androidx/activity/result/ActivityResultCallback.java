// Stand-in for AndroidX Activity's ActivityResultCallback.
package androidx.activity.result;

/**
 * Receives the parsed result of a launch.
 *
 * @param <O> the type of the parsed result
 */
public interface ActivityResultCallback<O> {

    /**
     * Called with the result the contract parsed.
     */
    void onActivityResult(O result);
}
