package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Launches AppActivity as the manifest starts it and reads what the app hands to the script. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream stdout;
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void capture() {
        stdout = System.out;
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void release() {
        System.setOut(stdout);
    }

    protected AppActivity launch() {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    protected AppActivity launch(Intent intent) {
        controller = Robolectric.buildActivity(AppActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scripts evaluated since the last call, after the main thread has run what was posted. */
    protected List<String> scripts() {
        idle();
        List<String> scripts = new ArrayList<>();
        for (String line : printed.toString().split("\n")) {
            if (line.startsWith("JS: ")) {
                scripts.add(line.substring(4));
            }
        }
        printed.reset();
        return scripts;
    }
}
