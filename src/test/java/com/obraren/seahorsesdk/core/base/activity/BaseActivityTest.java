/*
 * Checks the shared BaseActivity behaviour through a minimal subclass: the test-server banner
 * added to the decor view, the lazily created progress dialog, and the pinned font scale. Each
 * test first runs initSdk with a chosen netMode, then drives the activity lifecycle through a
 * Robolectric ActivityController. The banner is found by scanning the decor view's direct children
 * for its text prefix.
 */
package com.obraren.seahorsesdk.core.base.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.seahorsesdk.SdkTestSupport;
import com.obraren.seahorsesdk.core.SeaHorseSdk;
import com.obraren.seahorsesdk.core.listener.SeaHorseListenerImp;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Counts createDialog calls so tests can show that the base class builds the dialog once and
     * keeps reusing it.
     */
    public static class HostActivity extends BaseActivity {
        int created;

        @Override
        protected AlertDialog createDialog() {
            created++;
            return new AlertDialog.Builder(this).setMessage("wait").create();
        }
    }

    private Application application;

    @Before
    public void setUp() throws Exception {
        application = SdkTestSupport.setUp();
    }

    @Test
    public void testServerBannerShowsOnceAndATapRemovesIt() {
        // With netMode(1), setup() resumes once and pause().resume() resumes again, yet only one
        // banner must be present afterwards.
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).netMode(1).build());
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        ViewGroup decor = (ViewGroup) controller.get().getWindow().getDecorView();
        controller.pause().resume();
        List<TextView> banners = banners(decor);
        assertEquals(1, banners.size());
        // The banner text is the fixed prefix followed by the application label.
        assertEquals("现在是测试服：" + application.getApplicationInfo().loadLabel(application.getPackageManager()),
                banners.get(0).getText().toString());
        assertEquals(Color.RED, ((ColorDrawable) banners.get(0).getBackground()).getColor());
        // After a tap, a later resume must not add the banner back.
        banners.get(0).performClick();
        controller.pause().resume();
        assertTrue(banners(decor).isEmpty());
    }

    @Test
    public void showsAndDismissesTheSubclassDialogAndNoBannerOutsideTheTestServer() {
        // With netMode(0), no banner is added at all.
        SeaHorseSdk.initSdk(application, SdkTestSupport.params(new SeaHorseListenerImp()).netMode(0).build());
        ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        assertTrue(banners((ViewGroup) activity.getWindow().getDecorView()).isEmpty());
        activity.showDialog();
        AlertDialog dialog = activity.dialog;
        assertTrue(dialog.isShowing());
        // A second showDialog while one is showing reuses the same dialog instead of building
        // another.
        activity.showDialog();
        assertSame(dialog, activity.dialog);
        activity.dismissDialog();
        assertFalse(dialog.isShowing());
        activity.showDialog();
        assertTrue(dialog.isShowing());
        // Destroying the activity dismisses the dialog; a showDialog after destroy does not create
        // a new one, so created stays 1.
        controller.pause().stop().destroy();
        assertFalse(dialog.isShowing());
        activity.showDialog();
        assertEquals(1, activity.created);
    }

    @Test
    public void fontScaleIsPinnedToOne() {
        // The scale is raised to 1.5 before the activity is built, and no lifecycle calls are
        // made, yet the activity's resources still report 1.
        RuntimeEnvironment.setFontScale(1.5f);
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).get();
        assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0f);
    }

    /**
     * Only direct children of the decor view are scanned, matched by the banner's text prefix.
     */
    private static List<TextView> banners(ViewGroup decor) {
        List<TextView> banners = new ArrayList<>();
        for (int i = 0; i < decor.getChildCount(); i++) {
            View child = decor.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().startsWith("现在是测试服：")) {
                banners.add((TextView) child);
            }
        }
        return banners;
    }
}
