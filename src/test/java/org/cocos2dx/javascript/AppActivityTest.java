/*
 * Robolectric tests that drive AppActivity and ShareManager through the helpers of AppTestBase.
 * Each case checks the script strings the Java side sends, the intents it starts, or the state it
 * leaves. Every test except languageMapping starts with launch.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.cocos2dx.javascript.share.ShareManager;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class AppActivityTest extends AppTestBase {

    /**
     * A key down followed by a key up, so the activity sees a complete press.
     */
    private void press(int keyCode) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    /**
     * Takes the next activity started since the last call, or null when none is queued.
     */
    private ShadowActivity.IntentForResult started() {
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    @Test
    public void launchShowsSplashAndGetsReady() {
        launch();
        // The splash is a RelativeLayout placed as the first child of the static splash container.
        assertTrue(AppActivity.mSplashContainer.getChildAt(0) instanceof RelativeLayout);
        assertTrue(AppActivity.isUmpReady());
        assertEquals("4.8.3", AppActivity.getVersion());
        AppActivity.removeSplash();
        // Runs the main-thread work queued so far before the child count is read.
        idle();
        assertEquals(0, AppActivity.mSplashContainer.getChildCount());
    }

    @Test
    public void keysReachTheScript() {
        launch();
        press(KeyEvent.KEYCODE_BACK);
        press(KeyEvent.KEYCODE_ESCAPE);
        press(KeyEvent.KEYCODE_W);
        press(KeyEvent.KEYCODE_D);
        press(KeyEvent.KEYCODE_Q);
        // Five presses give four scripts. BACK and ESCAPE both close the top layer, W and D send
        // their key codes 51 and 32, and Q sends nothing.
        assertEquals(Arrays.asList("AdUtil.closeTopLayer();", "AdUtil.closeTopLayer();",
                "NativeUtil.movementKeyPressedEvent('51');", "NativeUtil.movementKeyPressedEvent('32');"), scripts());
    }

    @Test
    public void mouseWheelReachesTheScript() {
        launch();
        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
        coords.setAxisValue(MotionEvent.AXIS_VSCROLL, -2f);
        // The same event is sent once as a scroll and once as a hover move. Only the scroll yields
        // a script, with -2f written as "-2.0".
        for (int action : new int[] {MotionEvent.ACTION_SCROLL, MotionEvent.ACTION_HOVER_MOVE}) {
            activity.getGLSurfaceView().dispatchGenericMotionEvent(MotionEvent.obtain(0, 0, action, 1,
                    new MotionEvent.PointerProperties[] {properties}, new MotionEvent.PointerCoords[] {coords},
                    0, 0, 1f, 1f, 0, 0, InputDevice.SOURCE_MOUSE, 0));
        }
        assertEquals(Arrays.asList("NativeUtil.mouseWheelEvent('-2.0');"), scripts());
    }

    @Test
    public void storagePermissionAnswersReachTheScript() {
        launch();
        AppActivity.requestPermissions();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        // Both permissions are granted (0 means granted), which gives the first success script.
        activity.onRequestPermissionsResult(100, request.requestedPermissions, new int[] {0, 0});
        AppActivity.openSetting();
        assertEquals("package:com.caltedex.sushi.simulator", started().intent.getDataString());
        // Returning from settings under the same code 100 gives a second success script, even with
        // RESULT_CANCELED.
        shadowOf(activity).callOnActivityResult(100, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("ShareUtil.onRequestStoragePermissionsSuccess();",
                "ShareUtil.onRequestStoragePermissionsSuccess();"), scripts());
    }

    @Test
    public void emailNeedsAnApp() throws Exception {
        launch();
        // With no app that handles SEND, the failure script is sent. Once such an app is
        // installed, the SEND intent is started and no script is sent.
        AppActivity.sendEmail();
        assertEquals(Arrays.asList("NativeUtil.sendEmailFail();"), scripts());
        install("com.mail", Intent.ACTION_SEND, null);
        AppActivity.sendEmail();
        assertEquals(Intent.ACTION_SEND, started().intent.getAction());
        assertTrue(scripts().isEmpty());
    }

    @Test
    public void storePageFallsBackToTheWeb() throws Exception {
        launch();
        // With neither a store nor a browser, nothing is started. A browser alone gets the https
        // page, and once the store is installed it takes precedence with a market link.
        AppActivity.openGooglePlay("com.x");
        assertNull(started());
        install("com.browser", Intent.ACTION_VIEW, "https");
        AppActivity.openGooglePlay("com.x");
        assertEquals("https://play.google.com/store/apps/details?id=com.x", started().intent.getDataString());
        install("com.android.vending", Intent.ACTION_VIEW, "market");
        AppActivity.openGooglePlay("com.x");
        assertEquals("market://details?id=com.x", started().intent.getDataString());
    }

    @Test
    public void saveImageNeedsARealImage() throws Exception {
        launch();
        File image = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File text = new File(activity.getCacheDir(), "b.png");
        Files.write(text.toPath(), "no image".getBytes());
        ShareManager.saveImageToAlbum(image.getPath());
        // Both files end in .png, yet only the real image is saved, so the outcome rests on the
        // content and not on the name.
        ShareManager.saveImageToAlbum(text.getPath());
        assertEquals(Arrays.asList("ShareUtil.onSaveSuccess();", "ShareUtil.onSaveFail();"), scripts());
    }

    @Test
    public void shareOpensAChooserAndReportsItsReturn() {
        launch();
        // A missing file still opens a chooser with request code 1024. The shared text is the
        // given prefix with the landing link appended, and even a cancelled return reports
        // completion.
        ShareManager.shareImage("/missing.png", "Hi ");
        ShadowActivity.IntentForResult chooser = started();
        assertEquals(1024, chooser.requestCode);
        Intent share = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi https://share.example/landing", share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(activity).callOnActivityResult(1024, Activity.RESULT_CANCELED, null);
        assertEquals(Arrays.asList("ShareUtil.onShareComplete();"), scripts());
    }

    @Test
    public void shareOfAFileThatIsNoImageSharesText() throws Exception {
        launch();
        File text = new File(activity.getCacheDir(), "b.png");
        Files.write(text.toPath(), "no image".getBytes());
        // A file that does not decode as an image falls back to sharing the same text.
        ShareManager.shareImage(text.getPath(), "Hi ");
        Intent share = started().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Hi https://share.example/landing", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void otherRequestCodesGoToChannelAndGoogle() {
        launch();
        // A result under code 101 leaves the primary notification channel in place, and a
        // cancelled result under code 2 sends the login failure script.
        shadowOf(activity).callOnActivityResult(101, Activity.RESULT_OK, null);
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("primary_notification_channel"));
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_CANCELED, new Intent());
        assertEquals(Arrays.asList("PlatformAuthUtil.onLoginFail();"), scripts());
    }

    @Test
    public void languageMapping() {
        Locale saved = Locale.getDefault();
        // Each pair is an input tag and the expected language. A traditional script or the TW
        // region maps to zh-hant, and ja-JP gives ja while a bare ja falls back to en. Unsupported
        // languages such as sv also give en.
        String[][] cases = {{"zh-CN", "zh"}, {"zh-Hant-CN", "zh-hant"}, {"zh-TW", "zh-hant"}, {"ja-JP", "ja"},
                {"ja", "en"}, {"pt-BR", "pt"}, {"en-ID", "en"}, {"ar-EG", "ar"}, {"sv-SE", "en"}};
        try {
            for (String[] c : cases) {
                Locale.setDefault(Locale.forLanguageTag(c[0]));
                // The tag doubles as the failure message, so a failing case names its own input.
                assertEquals(c[0], c[1], AppActivity.getLanguage());
            }
        } finally {
            // The saved default locale is restored even when an assertion fails, so later tests
            // keep their locale.
            Locale.setDefault(saved);
        }
    }
}
