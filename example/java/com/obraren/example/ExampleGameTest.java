/*
 * Drives the example under Robolectric: it starts BackendStub, creates the game activity, waits
 * until the messages logged under the Unity tag show the finished ads, then prints every one of
 * those messages.
 */
package com.obraren.example;

import com.obraren.backend.BackendStub;
import com.obraren.seahorsesdk.SdkTestSupport;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the example against the stand-ins and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApp.class)
public class ExampleGameTest {

    @Test
    public void run() throws Exception {
        // The backend stand-in answers the connectivity check each ad load waits for.
        BackendStub.start();
        Robolectric.buildActivity(ExampleGame.class).setup();
        // Two OnAdClosed lines are needed, one for each full-screen ad, while the banner is
        // matched by its callId together with OnAdShowed.
        SdkTestSupport.await(() -> received().stream().filter(line -> line.contains("OnAdClosed")).count() == 2
                && received().stream().anyMatch(line -> line.contains("\"banner-1\",\"event\":\"OnAdShowed\"")));
        received().forEach(System.out::println);
    }

    /**
     * Messages sent to the game are read back from whatever was logged under the Unity tag.
     */
    private static List<String> received() {
        return ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList();
    }
}
