package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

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

    /** Another app on the device that takes action with a scheme, or any type when scheme is null. */
    protected void install(String pkg, String action, String scheme) throws Exception {
        ComponentName component = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        if (scheme == null) {
            filter.addDataType("*/*");
        } else {
            filter.addDataScheme(scheme);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, filter);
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

    /** The app's log lines under tag that contain part. */
    protected static List<String> logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg)
                .filter(msg -> msg.contains(part)).collect(Collectors.toList());
    }

    /** A server on this machine that answers every request with status; stop it when done. */
    protected static HttpServer server(int status) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    protected static String url(HttpServer server) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }
}
