// Stand-in for AndroidX AppCompat's AppCompatActivity: window features and activity results.
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * A plain Activity that adds supportRequestWindowFeature and registerForActivityResult.
 */
public class AppCompatActivity extends Activity {

    /** Request codes start here, above the small codes subclasses tend to use. */
    private static final int FIRST_REQUEST_CODE = 0x10000;

    /** Result handlers by the request code of their launcher. */
    private final Map<Integer, BiConsumer<Integer, Intent>> resultHandlers = new HashMap<>();

    /** True between onStart and onStop. */
    private boolean started;

    /**
     * Same as requestWindowFeature: call it after super.onCreate and before setContentView. As
     * with AppCompat, FEATURE_NO_TITLE leaves no title bar even when the decor is already built:
     * the theme's bar is hidden then.
     */
    public boolean supportRequestWindowFeature(int featureId) {
        if (featureId == Window.FEATURE_NO_TITLE && getWindow().peekDecorView() != null
                && getActionBar() != null) {
            getActionBar().hide();
        }
        return requestWindowFeature(featureId);
    }

    /**
     * Registers a contract and callback under a new request code.
     *
     * @throws IllegalStateException when the activity is started
     */
    public <I, O> ActivityResultLauncher<I> registerForActivityResult(
            final ActivityResultContract<I, O> contract, final ActivityResultCallback<O> callback) {
        if (started) {
            throw new IllegalStateException("registerForActivityResult must be called before "
                    + "the activity is started: " + this);
        }
        // Request codes here count up from 0x10000 in registration order, while AndroidX draws a
        // random code at or above that value.
        final int requestCode = FIRST_REQUEST_CODE + resultHandlers.size();
        resultHandlers.put(requestCode, (resultCode, data) ->
                callback.onActivityResult(contract.parseResult(resultCode, data)));
        return new ActivityResultLauncher<I>() {
            @Override
            public void launch(I input) {
                startActivityForResult(contract.createIntent(AppCompatActivity.this, input),
                        requestCode);
            }
        };
    }

    @Override
    protected void onStart() {
        super.onStart();
        started = true;
    }

    @Override
    protected void onStop() {
        started = false;
        super.onStop();
    }

    /**
     * Hands results for a registered request code to its callback; others go to Activity.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        BiConsumer<Integer, Intent> handler = resultHandlers.get(requestCode);
        if (handler != null) {
            handler.accept(resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
