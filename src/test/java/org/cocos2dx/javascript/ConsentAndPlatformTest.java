/*
 * Checks the consent, advertising-ID, server-timestamp and rating calls that AppActivity offers
 * the script, reading their effects from Adjust and AppActivity log lines and from the scripts
 * captured by AppTestBase. Some cases steer the app through the system properties
 * "ump.privacy.options" and "timestamp.url", and each test clears them in a finally block so later
 * tests see the defaults.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ConsentAndPlatformTest extends AppTestBase {

    @Test
    public void consentGatheredOnceThenKept() {
        // Only create() runs, not setup(), so the check before idle() still sees consent pending
        // until the main looper runs what create posted.
        Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        assertFalse(AppActivity.isUmpReady());
        idle();
        assertTrue(AppActivity.isUmpReady());
        assertEquals(1, logged("Adjust", "initSdk").size());

        // A second activity finds consent already ready before any idling, yet Adjust starts again
        // once the looper runs, giving two initSdk lines in all.
        Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_MAIN)).create();
        assertTrue(AppActivity.isUmpReady());
        idle();
        assertEquals(2, logged("Adjust", "initSdk").size());
    }

    @Test
    public void consentCallsAndEeaOption() {
        launch();
        assertFalse(AppActivity.isConsentFlowUserGeoLocation());
        assertEquals(1, logged("Adjust", "google_dma.eea=0").size());
        AppActivity.showConsentFlow();
        idle();
        assertEquals(0, logged("AppActivity", "showPrivacyOptionsForm error").size());

        // With this property set, the next launch is expected to report the user as in the EEA and
        // pass eea=1 to Adjust; the eea=0 and eea=1 lines are counted apart, so each count stays
        // at one.
        System.setProperty("ump.privacy.options", "REQUIRED");
        try {
            launch();
            assertTrue(AppActivity.isConsentFlowUserGeoLocation());
            assertEquals(1, logged("Adjust", "google_dma.eea=1").size());
        } finally {
            System.clearProperty("ump.privacy.options");
        }
    }

    @Test
    public void googleAdIdIsStable() {
        launch();
        String id = AppActivity.getGoogleAdId();
        assertFalse(id.isEmpty());
        assertEquals(id, AppActivity.getGoogleAdId());
    }

    /**
     * Drains old scripts first, then polls up to 100 times 50 ms apart, about five seconds,
     * because the answer comes from another thread; gives an empty list if nothing arrived.
     */
    private List<String> timestamp() throws InterruptedException {
        scripts();
        AppActivity.getTimestamp();
        List<String> got = scripts();
        for (int i = 0; i < 100 && got.isEmpty(); i++) {
            Thread.sleep(50);
            got = scripts();
        }
        return got;
    }

    @Test
    public void timestampFromServerElseZero() throws Exception {
        HttpServer server = server(200);
        System.setProperty("timestamp.url", url(server));
        try {
            launch();
            // Rounds now down to a whole second, e.g. 12345678 becomes 12345000, so a reported
            // time with only second precision still passes the lower bound.
            long before = System.currentTimeMillis() / 1000 * 1000;
            String script = timestamp().get(0);
            // Strips every non-digit, so "NativeUtil.resolveGetTimestamp('12345000');" parses to
            // 12345000.
            long ms = Long.parseLong(script.replaceAll("\\D", ""));
            assertTrue(script, ms >= before && ms <= System.currentTimeMillis());
            // Once the server is gone, the same call is expected to answer '0'.
            server.stop(0);
            assertEquals(List.of("NativeUtil.resolveGetTimestamp('0');"), timestamp());
        } finally {
            server.stop(0);
            System.clearProperty("timestamp.url");
        }
    }

    @Test
    public void ratingFlowCompletes() {
        launch();
        AppActivity.openRatingDialog();
        idle();
        assertEquals(1, logged("AppActivity", "openRatingDialog OnComplete.").size());
    }
}
