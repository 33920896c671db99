/*
 * Checks Play Games sign-in and cloud saves as the script and the activity lifecycle drive them.
 * login() followed by a pause and resume yields one PGSUtil.onLoginSuccess script with a numeric
 * id, while a Google login makes the next resume skip that silent sign-in once. Saves and loads
 * report through PGSUtil scripts with quotes and backslashes escaped; every test launches the
 * activity and initialises the SDK first.
 */
package org.cocos2dx.javascript.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.AppTestBase;
import org.junit.Before;
import org.junit.Test;

/** Jobs 15 and 16: Play Games sign-in and cloud save, as the script and Android drive them. */
public class PGSManagerTest extends AppTestBase {
    /**
     * The player id in the success script may be any run of digits.
     */
    private static final String SIGNED_IN = "PGSUtil\\.onLoginSuccess\\('\\d+'\\);";

    @Before
    public void start() {
        launch();
        AppActivity.initPGSSDK();
    }

    /**
     * A pause and resume is what starts the silent sign-in, so the scripts read right after show
     * its outcome.
     */
    private List<String> resume() {
        controller.pause().resume();
        return scripts();
    }

    private void signIn() {
        PGSManager.login();
        assertEquals(1, resume().size());
    }

    @Test
    public void silentSignInOnResumeAfterLogin() {
        assertEquals(Collections.emptyList(), scripts());
        PGSManager.login();
        List<String> s = resume();
        assertEquals(1, s.size());
        assertTrue(s.get(0), s.get(0).matches(SIGNED_IN));
    }

    @Test
    public void googleLoginSkipsTheNextSilentSignInOnce() {
        signIn();
        GoogleAuthManager.login(true);
        // Request code 2 answers the Google sign-in screen with an id extra.
        shadowOf(activity).callOnActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("id", "42"));
        assertEquals(Collections.singletonList("PlatformAuthUtil.onLoginSuccess();"), scripts());
        // The resume right after the Google login gives no script; the one after signs in silently
        // again.
        assertEquals(Collections.emptyList(), resume());
        assertTrue(resume().get(0).matches(SIGNED_IN));
    }

    @Test
    public void saveThenLoadGivesTheDataEscaped() {
        signIn();
        PGSManager.saveGameData("a'b\\c");
        assertEquals(Collections.singletonList("PGSUtil.resolveSaveGameData('true');"), scripts());
        PGSManager.loadGameData();
        // Loaded text comes back with ' as \' and \ as \\, so it stays inside the script's quoted
        // argument.
        assertEquals(Collections.singletonList("PGSUtil.loadGameDataSuccess('a\\'b\\\\c');"), scripts());
        PGSManager.saveGameData("d");
        idle();
        PGSManager.loadGameData();
        assertEquals(Arrays.asList("PGSUtil.resolveSaveGameData('true');", "PGSUtil.loadGameDataSuccess('d');"), scripts());
    }

    @Test
    public void emptySaveDeletesSoTheLoadFails() {
        signIn();
        PGSManager.saveGameData("x");
        idle();
        // Saving an empty string reports 'false' and removes the save, so the next load fails.
        PGSManager.saveGameData("");
        idle();
        PGSManager.loadGameData();
        assertEquals(Arrays.asList("PGSUtil.resolveSaveGameData('true');", "PGSUtil.resolveSaveGameData('false');",
                "PGSUtil.loadGameDataFail();"), scripts());
    }
}
