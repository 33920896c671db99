/*
 * Runs the Cocos2d-x game as an Android activity and links the JavaScript side to native services.
 * Static helpers reach the live activity through the static app field set in onCreate. Results go
 * back to the script by evaluating JS strings on the GL thread. Startup shows a splash, starts
 * SDKs that need no consent, then runs the UMP consent flow. Consent success, consent failure or
 * consent already on record each lead to initializeSdk, which runs only once. Request codes decide
 * whether an activity or permission result goes to the share callbacks, Google auth, the
 * notification channel or Facebook.
 */
package org.cocos2dx.javascript;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustThirdPartySharing;
import com.adjust.sdk.LogLevel;
import com.facebook.i_2;
import com.facebook.z_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.cocos2dx.javascript.analysis.AnalysisManager;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.javascript.login.FacebookManager;
import org.cocos2dx.javascript.login.GoogleAuthManager;
import org.cocos2dx.javascript.login.PGSManager;
import org.cocos2dx.javascript.login.TwitterManager;
import org.cocos2dx.javascript.notification.NotificationHelper;
import org.cocos2dx.javascript.share.ShareManager;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

import v0.b_2;

public class AppActivity extends Cocos2dxActivity {
    /**
     * Static, so removeSplash can reach it without an instance; it is replaced on each onCreate.
     */
    public static FrameLayout mSplashContainer;
    /**
     * Stays null when Cocos2dxActivity gave no mFrameLayout, because the banner layout is only
     * inflated in that case.
     */
    public FrameLayout mBannerContainer = null;
    /**
     * Intent extra key; only the value "notification" makes onCreate and onNewIntent copy the
     * "payload" extra into NotificationHelper.
     */
    public static final String INTENT_MY_TYPE_KEY = "my_type";
    private i_2 callbackManager = null;
    /**
     * Guards initializeSdk, which can be reached up to three times from showUMPFlow and must run
     * once.
     */
    private boolean isAdsInitializeCalled = false;
    /**
     * Null until showUMPFlow runs in onCreate, so isConsentFlowUserGeoLocation must not be called
     * earlier.
     */
    private ConsentInformation consentInformation;
    /**
     * Becomes true only at the end of initializeSdk, so isUmpReady reports whether the ad and
     * analytics setup has finished.
     */
    private boolean isUmpReadyFlg = false;

    /**
     * Shared by requestPermissions, the dialog result, and openSetting, whose settings screen
     * returns through onActivityResult with the same code.
     */
    private final static int REQUEST_PERMISSIONS_CODE = 100;
    public final static int GOOGLE_AUTH_CODE = 2;
    private final static int SHARE_CODE = 1024;

    /**
     * Set in onCreate; every static helper dereferences it, so none of them may run before the
     * first onCreate.
     */
    private static AppActivity app;

    public static AppActivity getAppActivity() {
        return app;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so it sees the activity before the Cocos2d-x engine sets up
        // its views.
        m.i.n.i_2.onCreate(this);
        super.onCreate(savedInstanceState);
        // Assigned before any SDK init so that callbacks reaching getAppActivity during startup
        // find this instance.
        app = this;

        LayoutInflater inflater = getLayoutInflater();

        // Create a container layout to hold the SplashView
        mSplashContainer = new FrameLayout(app);
        // Added on top of the content view the engine created, so the splash covers the GL surface
        // until removeSplash clears it.
        addContentView(mSplashContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        @SuppressLint("InflateParams") RelativeLayout splashLayout =
                (RelativeLayout) inflater.inflate(R.layout.layout_splash_view, null);
        mSplashContainer.addView(splashLayout);

        ThinkingDataManager.getInstance().touchServer();
        Firebase.getInstance().initAppCheck();

        // The application object may not exist yet; the flag then asks SDKApplication to call
        // initSDK itself later.
        if (SDKApplication.getInstance() != null) {
            SDKApplication.getInstance().initSDK(this);
        } else {
            SDKApplication.isNeedInitSDK = true;
        }

        GoogleAuthManager.getInstance().init(this);
        TwitterManager.getInstance().init();

        Intent intent = getIntent();
        String notificationType = intent.getStringExtra(INTENT_MY_TYPE_KEY);
        // Launches from a notification carry the type extra; the payload is kept in a static field
        // for the script to read.
        if (notificationType != null && notificationType.equals(NotificationHelper.MY_INTENT_TYPE)) {
            NotificationHelper.payload = intent.getStringExtra(NotificationHelper.PAYLOAD_KEY);
        }

        // 广告开发
        if (mFrameLayout != null) {
            // Inflated with no parent and then added to mFrameLayout, so findViewById can find
            // banner_container only after addView.
            View bannerLayout = inflater.inflate(R.layout.banner_layout, null);
            mFrameLayout.addView(bannerLayout);
            mBannerContainer = findViewById(R.id.banner_container);
        }
        onMouseEventsListener();

        // Started last, because its callbacks call initializeSdk, which uses app and the SDKs set
        // up above.
        showUMPFlow();
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // RGB565 colour, no alpha, 16-bit depth, 8-bit stencil
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    /**
     * Channel id, name and description all come from the same string resource; only
     * REQUEST_NOTIFICATIONS_PERMISSIONS_CODE in onActivityResult reaches this method.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = Cocos2dxActivity.getContext().getString(R.string.primary_notification_channel);
            String description = Cocos2dxActivity.getContext().getString(R.string.primary_notification_channel);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel =
                    new NotificationChannel(Cocos2dxActivity.getContext().getString(R.string.primary_notification_channel), name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager =
                    Cocos2dxActivity.getContext().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onBackPressed() {
        Log.d("app js", "onBackPressed");
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("AdUtil.closeTopLayer();");
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String notificationType = intent.getStringExtra(INTENT_MY_TYPE_KEY);
        if (notificationType != null && notificationType.equals(NotificationHelper.MY_INTENT_TYPE)) {
            NotificationHelper.payload = intent.getStringExtra(NotificationHelper.PAYLOAD_KEY);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the Play Games session is refreshed each time the app returns
        // to the front.
        PGSManager.getInstance().signInSilently();
    }

    /**
     * Only removes the splash children; the empty container stays attached. The work is posted to
     * the UI thread because callers may be on the GL thread.
     */
    public static void removeSplash(){
        Log.d("app", "removeSplash");
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSplashContainer != null) {
                    mSplashContainer.removeAllViews();
                }
            }
        });
    }

    /**
     * Returns an empty string when the package lookup throws.
     */
    public static String getVersion() {
        String version = "";
        try {
            PackageManager manager = app.getPackageManager();
            PackageInfo info = manager.getPackageInfo(app.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The library call blocks and is not allowed on the main thread. Any exception leaves idInfo
     * null, and the method then returns an empty string rather than null.
     */
    public static String getGoogleAdId() {
        AdvertisingIdClient.Info idInfo = null;
        try {
            idInfo = AdvertisingIdClient.getAdvertisingIdInfo(getAppActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (idInfo != null) {
            Log.d("app js", "getGoogleAdId " + idInfo.getId());
            return idInfo.getId();
        } else {
            Log.d("app js", "getGoogleAdId null");
            return "";
        }
    }

    public static void initPGSSDK() {
        PGSManager.getInstance().init(AppActivity.getAppActivity());
    }

    public static String getLanguage() {
        try {
            // Matching uses substrings of the tag, so order matters. For example, "zh-CN" returns
            // zh and "zh-TW" returns zh-hant. "pt-BR" passes the en through vi checks and returns
            // pt. A plain "ja" tag with no region matches no branch and falls to en.
            String lang = Locale.getDefault().toLanguageTag(); // en, zh-CN 形式
            Log.d("AppActivity", "toLanguageTag: " + lang);
            if (lang.contains("en")) {
                return "en";
            } else if (lang.contains("zh") && lang.contains("CN") && !lang.contains("Hant")) {
                return "zh";
            } else if (lang.contains("zh")) {
                return "zh-hant";
            } else if (lang.contains("ja-JP")) {
                return "ja";
            } else if (lang.contains("id")) {
                return "id";
            } else if (lang.contains("vi")) {
                return "vi";
            }else if (lang.contains("ko")) {
                return "ko";
            } else if (lang.contains("ms")) {
                return "ms";
            } else if (lang.contains("th")) {
                return "th";
            } else if (lang.contains("es")) {
                return "es";
            } else if (lang.contains("fr")) {
                return "fr";
            } else if (lang.contains("pt")) {
                return "pt";
            } else if (lang.contains("de")) {
                return "de";
            } else if (lang.contains("ru")) {
                return "ru";
            } else if (lang.contains("it")) {
                return "it";
            } else if (lang.contains("tr")) {
                return "tr";
            } else if (lang.contains("ar")) {
                return "ar";
            } else {
                return "en";
            }
        } catch (Exception e) {
            Log.e("AppActivity", "getLanguage exception: " + e);
            return "en";
        }
    }

    public static String getCountry() {
        try {
            // Returns whatever region the default locale carries, which is an empty string when
            // none is set; "US" comes back only if an exception is thrown.
            String country = Locale.getDefault().getCountry(); // US CN
            Log.d("AppActivity", "getCountry: " + country);
            return country;
        } catch (Exception e) {
            Log.e("AppActivity", "getCountry exception: " + e);
            return "US";
        }
    }

    /**
     * Same lookup as getCountry but with no catch, so any exception reaches the caller.
     */
    public static String getCountryCode() {
        String country = Locale.getDefault().getCountry(); // US CN
        Log.d("AppActivity", "getCountryCode: " + country);
        return country;
    }

    /**
     * True when UMP reports that privacy options are required. initializeSdk uses this to send eea
     * "1" rather than "0" to Adjust.
     */
    public static boolean isConsentFlowUserGeoLocation() {
        return getAppActivity().consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    public static boolean isUmpReady() {
        return getAppActivity().isUmpReadyFlg;
    }

    /**
     * Result comes only from whether the package manager reports the named HPE_EXPERIENCE system
     * feature.
     */
    public static boolean isPC() {
        return getAppActivity().getPackageManager()
                .hasSystemFeature("com.google.android.play.feature.HPE_EXPERIENCE");
    }

    /**
     * The network call runs on a new thread. The result, in milliseconds since the epoch, is
     * posted back on the GL thread as a quoted string.
     */
    public static void getTimestamp() {
        new Thread(new Runnable() {
            private void resolveTimestamp(long timestamp) {
                Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.resolveGetTimestamp('" + timestamp + "');");
            }
            private void resolveTimestampFailed() {
                Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.resolveGetTimestamp('0');");
            }

            public void run() {
                try {
                    URL url = new URL(System.getProperty("timestamp.url", "https://google.com"));
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("HEAD");
                    urlConnection.connect();
                    // The default of 0 is returned when the Date header is missing. The script
                    // then gets '0', the same value the failure path sends.
                    long timestamp = urlConnection.getHeaderFieldDate("Date", 0);
                    urlConnection.disconnect();
                    Log.d("AppActivity", "getTimestamp: " + timestamp);

                    // The lambda captures the effectively final timestamp; evalString must run on
                    // the GL thread where the JS engine lives.
                    getAppActivity().runOnGLThread(() -> resolveTimestamp(timestamp));
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d("AppActivity", "getTimestamp url connect exception:" + e);
                    getAppActivity().runOnGLThread(() -> resolveTimestampFailed());
                }
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes route the result. Codes not listed, including every code Facebook uses,
        // fall through to FacebookManager.
        switch (requestCode) {
            case REQUEST_PERMISSIONS_CODE:
                // Reached after openSetting returns from the app settings screen. The permission
                // state is checked again because that screen returns no grant result.
                if (ShareManager.getInstance().isStoragePermissions()) {
                    Log.d("app", "hasNecessaryPMSGranted Permission");
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onRequestStoragePermissionsSuccess();");
                        }
                    });
                } else {
                    Log.d("app", "no hasNecessaryPMSGranted Permission");
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onRequestStoragePermissionsFail();");
                        }
                    });
                }
                break;
            case GOOGLE_AUTH_CODE:
                GoogleAuthManager.getInstance().onActivityResult(requestCode, resultCode, data);
                break;
            case SHARE_CODE:
                // onShareComplete is sent whatever resultCode is, so the script cannot tell a
                // finished share from a cancelled one.
                Log.d("AppActivity", "share complete." + resultCode + data);
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onShareComplete();");
                    }
                });

                break;
            case NotificationHelper.REQUEST_NOTIFICATIONS_PERMISSIONS_CODE:
                createNotificationChannel();
                break;
            default:
                FacebookManager.getInstance().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // grantResults is not read; ShareManager's own permission check decides which callback the
        // script receives.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            if (ShareManager.getInstance().isStoragePermissions()) {
                Log.d("app", "hasNecessaryPMSGranted Permission");
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onRequestStoragePermissionsSuccess();");
                    }
                });
            } else {
                Log.d("app", "no hasNecessaryPMSGranted Permission");
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("ShareUtil.onRequestStoragePermissionsFail();");
                    }
                });
            }
        }
    }

    /**
     * Replaces any existing generic-motion listener on the GL view. Call it after the view exists.
     */
    public void onMouseEventsListener() {
        app.getGLSurfaceView().setOnGenericMotionListener(new View.OnGenericMotionListener() {
            @Override
            public boolean onGenericMotion(View v, MotionEvent event) {
                // Every pointer-class event is consumed by returning true. Only scroll actions are
                // forwarded, and only the vertical axis reaches the script.
                if (event.isFromSource(InputDevice.SOURCE_CLASS_POINTER)) {
                    if (event.getAction() == MotionEvent.ACTION_SCROLL) {
                        float hScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
                        float vScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
                        Log.d("MA", "Mouse scrolled " + hScroll + ", " + vScroll);
                        AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.mouseWheelEvent('" + vScroll + "');");
                            }
                        });
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Escape is handled the same way as back, so a keyboard on a PC build can close the top
        // layer.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ESCAPE) {
            Log.d("app js", "keyCode == KeyEvent.KEYCODE_BACK");
            onBackPressed();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_W
                || keyCode == KeyEvent.KEYCODE_A
                || keyCode == KeyEvent.KEYCODE_S
                || keyCode == KeyEvent.KEYCODE_D
        ) {
            Log.d("app js", "keyCode: " + keyCode);
            onMovementKeyPressed(keyCode);
            return true;
        } else {
            Log.d("app js", "keyCode: " + keyCode);
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The raw Android key code is sent as a string, so the script must map the values itself: A is
     * 29, D is 32, S is 47, W is 51.
     */
    public void onMovementKeyPressed(int keyCode) {
        Log.d("app js", "onMovementKeyPressed:" + keyCode);
        app.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.movementKeyPressedEvent('" + keyCode + "');");
            }
        });
    }

    /**
     * Starts ads, Facebook, analytics and Adjust after consent. The flag is set first, so a second
     * caller returns at once even while the first is still running.
     */
    private void initializeSdk() {
        if (isAdsInitializeCalled) {
            return;
        }
        isAdsInitializeCalled = true;

        // As in onCreate, when the application object is not ready the flag tells SDKApplication
        // to run initAd later.
        if (SDKApplication.getInstance() != null) {
            SDKApplication.getInstance().initAd();
        } else {
            SDKApplication.isNeedInitAd = true;
        }

        // When z_2.F() is false, FacebookManager.init is deferred to the callback passed to z_2.N,
        // so it runs only once that call completes.
        if (z_2.F()) {
            FacebookManager.getInstance().init();
        } else {
            z_2.b_2 callback = new z_2.b_2() {
                @Override
                public void a() {
                    FacebookManager.getInstance().init();
                }
            };
            z_2.N(Cocos2dxActivity.getContext(), callback);
        }

        AnalysisManager.getInstance().init(app);
        Bundle eventValues = new Bundle();
        AnalysisManager.getInstance().trackEvent("game_start", eventValues);

        ThinkingDataManager.getInstance().init(app);

        // The token is passed exactly as written; logging is suppressed before initSdk so the
        // config takes effect at start.
        AdjustConfig adjustConfig = new AdjustConfig(app, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);

        adjustConfig.setLogLevel(LogLevel.SUPPRESS);
        Adjust.initSdk(adjustConfig);
        // initSdk is called while the activity is already resumed, so onResume is called by hand
        // to start the session.
        Adjust.onResume();

        // The eea option follows isConsentFlowUserGeoLocation, while the two personalization
        // options are always sent as "1".
        AdjustThirdPartySharing adjustThirdPartySharing = new AdjustThirdPartySharing(true);
        if (isConsentFlowUserGeoLocation()) {
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", "1");
        } else {
            adjustThirdPartySharing.addGranularOption("google_dma", "eea", "0");
        }
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_personalization", "1");
        adjustThirdPartySharing.addGranularOption("google_dma", "ad_user_data", "1");
        Adjust.trackThirdPartySharing(adjustThirdPartySharing);
        // Set only after every SDK above has been started, so isUmpReady turns true once all of
        // them are set up.
        isUmpReadyFlg = true;
    }

    /**
     * First tries the store app itself; setPackage keeps other apps from handling the market URI.
     */
    public static void openGooglePlay(String packageName) {
        Log.d("app", packageName);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            intent.setPackage("com.android.vending");
            if (intent.resolveActivity(app.getPackageManager()) != null) {
                safedkStartActivity(app, intent);
            } else {
                // Fall back to the web store page when the Play Store app is missing
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
                // When neither intent resolves, nothing is opened and no callback reaches the
                // script.
                if (webIntent.resolveActivity(app.getPackageManager()) != null) {
                    safedkStartActivity(app, webIntent);
                }
            }
        } catch (ActivityNotFoundException e) {
            Log.e("app", "GoogleMarket Intent not found");
        }
    }

    public static void openSetting() {
        // Opens this app's details page in system settings. The return arrives in onActivityResult
        // under REQUEST_PERMISSIONS_CODE, so the script gets a success or fail callback.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + getAppActivity().getPackageName()));
        safedkStartActivityForResult(getAppActivity(), intent, REQUEST_PERMISSIONS_CODE);
    }

    @RequiresApi
    public static boolean shouldShowRequestPermissionRationale() {
        //第一次打开APP
        //false
        //权限弹框后，允许
        //false
        //权限弹框后，拒绝
        //true
        //权限弹框后，拒绝 + 勾选不再提醒
        //false
        return getAppActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @RequiresApi
    public static void requestPermissions() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The answer comes back through onRequestPermissionsResult with REQUEST_PERMISSIONS_CODE.
        ActivityCompat.requestPermissions(AppActivity.getAppActivity(), permissions, REQUEST_PERMISSIONS_CODE);
    }

    /**
     * The script gets sendEmailFail both when no app can take the send intent and when any
     * exception is thrown. Success sends no callback.
     */
    public static void sendEmail() {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            // 设置文件类型
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@mail.example" });
            if (intent.resolveActivity(app.getPackageManager()) != null) {
                safedkStartActivity(app, intent);
            } else {
                getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.sendEmailFail();");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString("NativeUtil.sendEmailFail();");
                }
            });
        }
    }

    public static void openRatingDialog() {
        Log.d("AppActivity", "openRatingDialog start.");
        // manager.a() returns a task for a ReviewInfo. On success, that result and the activity
        // are passed to manager.b to start the in-app review flow.
        final b_2 manager = com.google.android.play.core.review.a_2.a(getAppActivity().getApplicationContext());

        Task<ReviewInfo> request = manager.a();
        request.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                Log.d("AppActivity", "openRatingDialog start success.");
                // We can get the ReviewInfo object
                ReviewInfo reviewInfo = task.getResult();
                Task<Void> flow = manager.b(AppActivity.getAppActivity(), reviewInfo);
                flow.addOnCompleteListener(task2 -> {
                    // The flow has finished. The API does not indicate whether the user
                    // reviewed or not, or even whether the review dialog was shown. Thus, no
                    // matter the result, we continue our app flow.
                    Log.d("AppActivity", "openRatingDialog OnComplete.");
                });
            } else {
                // Failure is only logged; the script gets no callback on either path.
                Log.d("AppActivity", "openRatingDialog There was some problem, continue regardless of the result.");
                // There was some problem, continue regardless of the result.
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!isTaskRoot()) {
            return;
        }
    }

    /**
     * Uses SHARE_CODE so the result reaches the share branch of onActivityResult.
     */
    public void share(@NonNull Intent intent) {
        Intent chooser = Intent.createChooser(intent, "分享到");
        safedkStartActivityForResult(this, chooser, SHARE_CODE);
    }

    public static void setThinkingDataEnable(boolean enable) {
        ThinkingDataManager.getInstance().setEnable(enable);
    }

    public static void setTrackRevenueEnable(boolean enable) {
        ThinkingDataManager.getInstance().setTrackRevenueEnable(enable);
    }

    //request umpSdk
    private void showUMPFlow() {
        // Default parameters with no debug settings.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        // Runs asynchronously; the success and error lambdas run later, after the synchronous
        // canRequestAds check at the end of this method.
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                () -> {
                    Log.d("AppActivity", "UserMessagingPlatform requestConsentSuccess");
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(
                            this,
                            loadAndShowError -> {
                                // Consent gathering failed.
                                if (loadAndShowError != null) {
                                    Log.w("AppActivity", "UserMessagingPlatform loadAndShowError: "
                                            + String.format("%s: %s",
                                            loadAndShowError.getErrorCode(),
                                            loadAndShowError.getMessage()));
                                }

                                // Consent has been gathered.
                                if (consentInformation.canRequestAds()) {
                                    initializeSdk();
                                }

                                // Firebase consent is set whether or not initializeSdk ran:
                                // GRANTED when ads may be requested, DENIED otherwise.
                                FirebaseAnalytics.a_2 consent = consentInformation.canRequestAds()
                                        ? FirebaseAnalytics.a_2.GRANTED
                                        : FirebaseAnalytics.a_2.DENIED;
                                AnalysisManager.getInstance().setFirebaseAnalyticsConsent(consent);
                            });
                },
                requestConsentError -> {
                    // Consent gathering failed.
                    Log.w("AppActivity", "UserMessagingPlatform requestConsentError: "
                            + String.format("%s: %s",
                            requestConsentError.getErrorCode(),
                            requestConsentError.getMessage()));
                    // On a consent update error the SDKs are started anyway, so the game does not
                    // wait on UMP.
                    initializeSdk();
                });

        // Uses consent saved from an earlier session, so the SDKs can start before the update
        // request finishes. The once-only guard absorbs the later callback.
        if (consentInformation.canRequestAds()) {
            initializeSdk();
        }
    }

    public static void showConsentFlow() {
        AppActivity activity = getAppActivity();
        // Posted to the UI thread because the script calls this from the GL thread and the form
        // needs the UI thread.
        activity.runOnUiThread(() -> UserMessagingPlatform.showPrivacyOptionsForm(
                activity, formError -> {
                    if (formError != null) {
                        Log.d("AppActivity",
                                "UserMessagingPlatform showPrivacyOptionsForm error: "
                                     + formError.getMessage());
                    }
                }));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every touch is passed to DetectTouchUtils first; the return value is always the one
        // super gives.
        DetectTouchUtils.activityOnTouch("org.coco2dx", event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * Wraps startActivity. A null intent is dropped silently; otherwise
     * BrandSafetyUtils.detectAdClick sees the intent before it starts.
     */
    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");

        context.startActivity(intent);
    }
    /**
     * Same as the startActivity wrapper, but keeps requestCode so results still reach
     * onActivityResult.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent, int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }

        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");

        activity.startActivityForResult(intent, requestCode);
    }
}
