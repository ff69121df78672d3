// Stand-in for AndroidX Activity's ActivityResultContract.
package androidx.activity.result.contract;

import android.content.Context;
import android.content.Intent;

/**
 * Turns an input into an intent and an activity result into an output.
 *
 * @param <I> the type of the launch input
 * @param <O> the type of the parsed result
 */
public abstract class ActivityResultContract<I, O> {

    /**
     * Builds the intent that starts the activity for the input.
     */
    public abstract Intent createIntent(Context context, I input);

    /**
     * Turns a result code and result data into the output.
     */
    public abstract O parseResult(int resultCode, Intent intent);
}
