// Stand-in for AndroidX Activity's ActivityResultLauncher.
package androidx.activity.result;

/**
 * Starts the activity a registered contract describes.
 *
 * @param <I> the type of the launch input
 */
public abstract class ActivityResultLauncher<I> {

    /**
     * Starts the activity for the given input; the result goes to the registered callback.
     */
    public abstract void launch(I input);
}
