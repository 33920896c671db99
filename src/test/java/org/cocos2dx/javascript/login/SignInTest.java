/*
 * Checks Facebook, Google and Twitter sign-in from the script's side. answer() asserts the request
 * code of the screen the app started, then feeds back a result and extras through
 * onActivityResult. Results are read as FacebookUtil, PlatformAuthUtil and TwitterUtil scripts.
 * Each test starts from a fresh launch with Facebook logged out and scripts drained.
 */
package org.cocos2dx.javascript.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppTestBase;
import org.junit.Before;
import org.junit.Test;

/** Jobs 13, 14 and 17: Facebook, Google and Twitter sign-in, as the script and Android drive them. */
public class SignInTest extends AppTestBase {
    @Before
    public void start() {
        launch();
        // Logging out first means no Facebook token can skip the login screen.
        FacebookManager.logout();
        scripts();
    }

    /** Answers the sign-in screen the app started, through AppActivity.onActivityResult. */
    private void answer(int requestCode, int resultCode, String... extras) {
        // Fails if the app started no screen for result or used another request code.
        assertEquals(requestCode, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        Intent data = new Intent();
        // Extras come in name, value pairs; an odd count runs past the array's end.
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        shadowOf(activity).callOnActivityResult(requestCode, resultCode, data);
    }

    @Test
    public void facebookLoginGivesPlayerInfoUntilLogout() {
        FacebookManager.login();
        answer(3001, Activity.RESULT_OK, "id", "7", "name", "Ann", "photo", "http://x/p.png");
        FacebookManager.getPlayerInfo();
        FacebookManager.getPlayerPicture();
        // Player info carries the id and photo from the screen's extras, and the picture call
        // gives the same photo.
        assertEquals(Arrays.asList("FacebookUtil.onLoginSuccess();",
                "FacebookUtil.onGetPlayerInfoSuccess('7','http://x/p.png','');",
                "FacebookUtil.onGetPlayerPictureSuccess('http://x/p.png');"), scripts());

        // a token already there: no screen
        FacebookManager.login();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        // After logout, both info calls answer onCleanUpPlayerInfo instead of data.
        FacebookManager.logout();
        FacebookManager.getPlayerInfo();
        FacebookManager.getPlayerPicture();
        assertEquals(Arrays.asList("FacebookUtil.onLoginSuccess();", "FacebookUtil.onCleanUpPlayerInfo();",
                "FacebookUtil.onCleanUpPlayerInfo();"), scripts());
    }

    @Test
    public void facebookScreenCancelAndErrorAnswers() {
        FacebookManager.login();
        answer(3001, Activity.RESULT_CANCELED);
        FacebookManager.login();
        // An OK result that carries an error extra counts as a failure, not a success.
        answer(3001, Activity.RESULT_OK, "error", "boom");
        assertEquals(Arrays.asList("FacebookUtil.onLoginCancel();", "FacebookUtil.onLoginFail();"), scripts());
    }

    @Test
    public void googleLoginInfoAndLogout() {
        GoogleAuthManager.login(false);
        answer(2, Activity.RESULT_OK, "id", "42", "photo", "http://x/p.png");
        GoogleAuthManager.checkLogin();
        assertEquals(Arrays.asList("PlatformAuthUtil.onLoginSuccess();",
                "PlatformAuthUtil.onGetInfoSuccess('42','http://x/p.png');"), scripts());

        GoogleAuthManager.logout();
        // Logout posts work, so the looper runs before info is asked; info then fails and
        // checkLogin reports the logout.
        idle();
        GoogleAuthManager.getInfo();
        GoogleAuthManager.checkLogin();
        assertEquals(Arrays.asList("PlatformAuthUtil.onGetInfoFail();", "PlatformAuthUtil.onLogout();"), scripts());
    }

    @Test
    public void googleCancelledScreenFailsLogin() {
        GoogleAuthManager.login(false);
        answer(2, Activity.RESULT_CANCELED);
        assertEquals(Collections.singletonList("PlatformAuthUtil.onLoginFail();"), scripts());
    }

    @Test
    public void twitterLoginNeedsABrowserAndKeepsTheUser() throws Exception {
        TwitterManager.login();
        // With no app on the device able to open https links, login fails at once.
        assertEquals(Collections.singletonList("TwitterUtil.onLoginFailure();"), scripts());
        // Adds a package whose activity takes VIEW with https, which is enough for login to go on.
        install("com.browser", Intent.ACTION_VIEW, "https");
        TwitterManager.login();
        TwitterManager.logout();
        TwitterManager.login();
        List<String> s = scripts();
        assertEquals(2, s.size());
        assertTrue(s.get(0), s.get(0).matches("TwitterUtil\\.onLoginSuccess\\('\\w+'\\);"));
        // After logout and a second login, the same user id comes back.
        assertEquals(s.get(0), s.get(1));
    }
}
