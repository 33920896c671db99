/*
 * The start: plays Android (under Robolectric) and the game's script around the app. It launches
 * AppActivity from its launch intent (name=value arguments become extras), then reads lines from
 * standard input: script calls (Class.method args), keys, activity results, permission answers,
 * new intents, the notification service, the lifecycle and the clock. It prints what comes back:
 * script callbacks (JS: ...), started activities, posted notifications and the app's log.
 */
package org.cocos2dx.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.notification.NotificationService;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

public class Start {
    /**
     * JUnitCore creates Session itself and can pass it no arguments, so they travel through a
     * system property, joined with newlines and split again in run.
     */
    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\n", args));
        // The RobolectricTestRunner on Session supplies the simulated Android environment that
        // everything below runs in.
        Result result = new JUnitCore().run(Session.class);
        result.getFailures().forEach(failure -> System.out.println("error: " + failure.getTrace()));
        // The exit code is 0 only when the single session test passed; otherwise each failure's
        // trace has been printed first.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Session {
        private static final String PACKAGE = "org.cocos2dx.javascript";
        private ActivityController<AppActivity> controller;
        /**
         * Holds the Notification object last printed for each id. report compares against it by
         * identity, so a notification is printed again only when a new object is posted under its
         * id. Entries are never removed.
         */
        private final Map<Integer, Notification> shown = new HashMap<>();

        @Test
        public void run() throws Exception {
            // Commands, replies and the app's log all go to this one stream, so their lines stay
            // in the order they happened.
            PrintStream out = System.out;
            // the app's log, less the test framework's own lifecycle lines
            ShadowLog.stream = new PrintStream(out, true) {
                @Override
                public void println(String line) {
                    if (!line.contains("LifecycleMonitor")) {
                        super.println(line);
                    }
                }
            };
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            String args = System.getProperty("start.args", "");
            // An empty property must become an empty array: "".split would give one empty word,
            // and putExtras would fail on a word with no '='.
            putExtras(launch, args.isEmpty() ? new String[0] : args.split("\n"), 0);
            // By default all three apps are installed. They are registered before the launch so
            // the activity sees them from its first lifecycle call.
            installApps(System.getProperty("start.apps", "store,browser,email"));
            // setup drives the activity through creation up to resumed and visible, so the session
            // starts with a running app.
            controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
            // Prints whatever the launch itself started or posted.
            report();
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                // Blank lines are skipped silently and are not echoed.
                if (line.isBlank()) {
                    continue;
                }
                // The echo with "> " lets each reply be matched to the line that caused it.
                out.println("> " + line);
                try {
                    handle(split(line.trim()));
                } catch (InvocationTargetException e) {
                    out.println("error: " + e.getCause());
                } catch (Exception e) {
                    out.println("error: " + e);
                }
                // Runs after every line, including failed ones, so work a command queued still
                // runs and is shown.
                report();
            }
        }

        /**
         * The first word selects a built-in command. Any other word is taken as Class.method for a
         * script call, with the rest of the words as its arguments.
         */
        private void handle(List<String> words) throws Exception {
            Activity activity = controller.get();
            String command = words.get(0);
            switch (command) {
                case "key":
                    // The code is a decimal Android key code. For example, "key 51" presses W.
                    key(Integer.parseInt(words.get(1)));
                    break;
                case "back":
                    key(KeyEvent.KEYCODE_BACK);
                    break;
                case "scroll":
                    // Builds a one-pointer mouse scroll event whose vertical axis carries the
                    // given value, so "scroll -2" scrolls by -2. It goes to the GL surface view,
                    // as the game's own input would.
                    MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
                    properties.toolType = MotionEvent.TOOL_TYPE_MOUSE;
                    MotionEvent.PointerCoords coords = new MotionEvent.PointerCoords();
                    coords.setAxisValue(MotionEvent.AXIS_VSCROLL, Float.parseFloat(words.get(1)));
                    MotionEvent scroll = MotionEvent.obtain(0, 0, MotionEvent.ACTION_SCROLL, 1,
                            new MotionEvent.PointerProperties[] {properties},
                            new MotionEvent.PointerCoords[] {coords}, 0, 0, 1f, 1f, 0, 0,
                            InputDevice.SOURCE_MOUSE, 0);
                    controller.get().getGLSurfaceView().dispatchGenericMotionEvent(scroll);
                    break;
                case "result":
                    Intent data = new Intent();
                    // "result 100 0 name=value" sends request code 100 and result code 0
                    // (RESULT_CANCELED), with extras taken from the fourth word on.
                    putExtras(data, words.toArray(new String[0]), 3);
                    shadowOf(activity).callOnActivityResult(Integer.parseInt(words.get(1)),
                            Integer.parseInt(words.get(2)), data);
                    break;
                case "permissions":
                    // Answers the most recent request. If nothing has been requested, request is
                    // null and the line ends as an error.
                    ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
                    boolean grant = words.get(1).equals("grant");
                    int[] results = new int[request.requestedPermissions.length];
                    if (grant) {
                        // The shadow application is updated too, so later permission checks agree
                        // with the answer given here.
                        shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
                    } else {
                        shadowOf(activity.getApplication()).denyPermissions(request.requestedPermissions);
                        // A denial uses -1 (PERMISSION_DENIED) for every permission. A grant
                        // leaves the zeros, which are PERMISSION_GRANTED.
                        java.util.Arrays.fill(results, -1);
                    }
                    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
                    break;
                case "intent":
                    Intent intent = new Intent(activity, AppActivity.class);
                    // Extras start at the second word. The intent goes to the running activity as
                    // a new intent, not as a second launch.
                    putExtras(intent, words.toArray(new String[0]), 1);
                    controller.newIntent(intent);
                    break;
                case "service":
                    Intent start = new Intent(activity, NotificationService.class);
                    putExtras(start, words.toArray(new String[0]), 1);
                    // Each line builds a fresh service instance, creates it and starts it once,
                    // with flags 0 and start id 1.
                    Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
                    break;
                case "pause":
                    controller.pause();
                    break;
                case "resume":
                    controller.resume();
                    break;
                case "wait":
                    // the app's scheduled work runs on the main looper's clock; its threads run for real
                    long remaining = Long.parseLong(words.get(1));
                    // For example, "wait 250" idles 100, 100 and then 50 simulated milliseconds,
                    // sleeping 5, 5 and 2 real milliseconds along the way. Real time runs at about
                    // a twentieth of simulated time, and never less than 1 ms per step.
                    while (remaining > 0) {
                        long step = Math.min(remaining, 100);
                        Thread.sleep(Math.max(1, step / 20));
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step));
                        remaining -= step;
                    }
                    System.out.println("clock " + System.currentTimeMillis());
                    break;
                default:
                    // Anything that is not a keyword is treated as a script call.
                    call(command, words.subList(1, words.size()));
            }
        }

        /** The device's other apps, as the setting start.apps names them: store, browser, email. */
        private static void installApps(String apps) throws IntentFilter.MalformedMimeTypeException {
            ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
            for (String app : apps.split(",")) {
                IntentFilter filter = new IntentFilter();
                filter.addCategory(Intent.CATEGORY_DEFAULT);
                ComponentName component;
                if (app.equals("store")) {
                    component = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
                    filter.addAction(Intent.ACTION_VIEW);
                    filter.addDataScheme("market");
                } else if (app.equals("browser")) {
                    component = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
                    filter.addAction(Intent.ACTION_VIEW);
                    filter.addDataScheme("https");
                } else if (app.equals("email")) {
                    component = new ComponentName("com.android.email", "com.android.email.ComposeActivity");
                    filter.addAction(Intent.ACTION_SEND);
                    filter.addDataType("*/*");
                } else {
                    continue;
                }
                // The component is registered first and then given its filter, so intent
                // resolution can find it.
                packages.addActivityIfNotPresent(component);
                packages.addIntentFilterForActivity(component, filter);
            }
        }

        /**
         * A down event followed by an up event, as one press.
         */
        private void key(int code) {
            Activity activity = controller.get();
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        }

        /** A script call, as jsb.reflection.callStaticMethod makes it: a public static method. */
        private void call(String target, List<String> args) throws Exception {
            int dot = target.lastIndexOf('.');
            if (dot < 0) {
                throw new IllegalArgumentException("unknown line: " + target);
            }
            // Everything before the last dot names the class and the rest names the method, so a
            // nested package name is also accepted.
            Class<?> type = findClass(target.substring(0, dot));
            String name = target.substring(dot + 1);
            for (Method method : type.getMethods()) {
                if (method.getName().equals(name) && Modifier.isStatic(method.getModifiers())
                        && method.getParameterCount() == args.size()) {
                    Object[] values = new Object[args.size()];
                    Class<?>[] types = method.getParameterTypes();
                    for (int i = 0; i < values.length; i++) {
                        values[i] = convert(args.get(i), types[i]);
                    }
                    Object result = method.invoke(null, values);
                    if (method.getReturnType() != void.class) {
                        System.out.println("=> " + result);
                    }
                    return;
                }
            }
            throw new NoSuchMethodException(target + " with " + args.size() + " arguments");
        }

        /**
         * A name with a dot is loaded as a fully qualified name. A bare name is searched for under
         * the directory that holds AppActivity.class, which works only when the app's classes come
         * from a directory rather than a jar. If two packages hold the same simple name, the first
         * file found wins.
         */
        private static Class<?> findClass(String name) throws Exception {
            if (name.contains(".")) {
                return Class.forName(name);
            }
            // by simple name, in the app's package or one below it
            Path root = new File(AppActivity.class.getResource("AppActivity.class").toURI()).toPath().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                Path found = files.filter(p -> p.getFileName().toString().equals(name + ".class"))
                        .findFirst().orElseThrow(() -> new ClassNotFoundException(name));
                String relative = root.relativize(found).toString();
                // For example, share/ShareManager.class below the root becomes
                // org.cocos2dx.javascript.share.ShareManager.
                return Class.forName(PACKAGE + "." + relative.replace(".class", "").replace(File.separatorChar, '.'));
            }
        }

        /**
         * Number types are parsed strictly, so a bad number raises an error. A boolean must be
         * exactly true or false, because parseBoolean would silently read any other word as false.
         * Every other type receives the raw string, so a parameter that is not a String makes the
         * invoke fail.
         */
        private static Object convert(String value, Class<?> type) {
            if (type == int.class || type == Integer.class) {
                return Integer.parseInt(value);
            } else if (type == long.class || type == Long.class) {
                return Long.parseLong(value);
            } else if (type == float.class || type == Float.class) {
                return Float.parseFloat(value);
            } else if (type == double.class || type == Double.class) {
                return Double.parseDouble(value);
            } else if (type == boolean.class || type == Boolean.class) {
                if (!value.equals("true") && !value.equals("false")) {
                    throw new IllegalArgumentException("not a boolean: " + value);
                }
                return Boolean.parseBoolean(value);
            }
            return value;
        }

        /** Extras from name=value words: a value of digits is an int, else a string. */
        private static void putExtras(Intent intent, String[] words, int from) {
            // Words are read from index from on. A word without '=' makes substring throw, and the
            // command ends as an error.
            for (int i = from; i < words.length; i++) {
                int eq = words[i].indexOf('=');
                String name = words[i].substring(0, eq);
                String value = words[i].substring(eq + 1);
                // Up to nine digits always fit in an int. "code=007" gives the int 7, while "n=-5"
                // stays a string because no sign is accepted.
                if (value.matches("\\d{1,9}")) {
                    intent.putExtra(name, Integer.parseInt(value));
                } else {
                    intent.putExtra(name, value);
                }
            }
        }

        private static List<String> split(String line) {
            List<String> words = new ArrayList<>();
            // A double-quoted run becomes one word without its quotes, so arguments can hold
            // spaces: NativeUtil.x "a b" c gives three words. An unclosed quote does not match the
            // first branch, so "a stays a word with its quote.
            Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(line);
            while (m.find()) {
                words.add(m.group(1) != null ? m.group(1) : m.group(2));
            }
            return words;
        }

        /** Runs what was posted to the main thread, then prints the activities and notifications that came of it. */
        private void report() {
            // Runs only what is due now on the main looper. Delayed work waits for a wait command.
            shadowOf(Looper.getMainLooper()).idle();
            Activity activity = controller.get();
            ShadowActivity.IntentForResult started;
            // Each started activity is taken off Robolectric's queue, so it is printed once.
            while ((started = shadowOf(activity).getNextStartedActivityForResult()) != null) {
                Intent intent = started.intent;
                System.out.println("started activity: action=" + intent.getAction() + " data=" + intent.getData()
                        + " package=" + intent.getPackage()
                        + " type=" + intent.getType() + " component=" + intent.getComponent()
                        + " extras=" + (intent.getExtras() == null ? "{}" : intent.getExtras().toString())
                        + " requestCode=" + started.requestCode);
            }
            NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
            for (StatusBarNotification posted : manager.getActiveNotifications()) {
                Notification notification = posted.getNotification();
                // Compared by identity, so re-posting the same object prints nothing, while a new
                // object under the same id is printed.
                if (shown.get(posted.getId()) != notification) {
                    shown.put(posted.getId(), notification);
                    System.out.println("notification " + posted.getId() + ": title="
                            + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                            + " text=" + notification.extras.getCharSequence(Notification.EXTRA_TEXT)
                            + " bigText=" + notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
                }
            }
        }
    }
}
