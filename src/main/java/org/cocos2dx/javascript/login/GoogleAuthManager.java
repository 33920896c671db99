/*
 * Drives Google sign-in for the game and reports each outcome to JavaScript as a PlatformAuthUtil
 * call on the GL thread. init(context) builds a One Tap SignInClient with its BeginSignInRequest
 * and a classic GoogleSignInClient. It must run before the static entry points, which all go
 * through the lazily created singleton and use those clients directly. login() picks the classic
 * intent flow or One Tap by showOneTapUI, launching either with AppActivity.GOOGLE_AUTH_CODE, and
 * onActivityResult uses the same flag to choose how to parse the returned intent. checkLogin() and
 * getInfo() report the current account without showing UI, and logout() chains sign-out into
 * access revocation.
 */
package org.cocos2dx.javascript.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.net.Uri;
import android.util.Log;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class GoogleAuthManager {
    private static String TAG = "GoogleAuthManager";
    private static GoogleAuthManager instance;
    private SignInClient oneTapClient = null;
    /**
     * Used only by showOneTapLogin. It is built once in init() and reused for every One Tap
     * attempt.
     */
    private BeginSignInRequest signInRequest = null;
    private GoogleSignInClient googleSignInClient;
    /**
     * Read by both login() and onActivityResult, so it must keep the same value between launching
     * a sign-in and receiving its result; otherwise the intent is parsed by the wrong client. Only
     * a CANCELED error writes it.
     */
    private boolean showOneTapUI = false; // Set to true if you want to show the One Tap UI

    public static void login(boolean isGoogle) {
        // The isGoogle flag is handed to PGSManager before any UI starts. It plays no part in
        // choosing between the two flows.
        PGSManager.getInstance().setGoogleLogin(isGoogle);
        if (getInstance().showOneTapUI == false) {
            getInstance().showLogin();
        } else {
            getInstance().showOneTapLogin();
        }
    }

    public static void logout() {
        getInstance().signOut();
    }

    public static void checkLogin() {
        getInstance().checkSilentLogin();
    }

    public static void getInfo() {
        getInstance().getAccountInfo();
    }

    public static GoogleAuthManager getInstance() {
        if (instance == null) {
            instance = new GoogleAuthManager();
        }
        return instance;
    }

    private boolean isLogin() {
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppActivity.getAppActivity());
        return account != null;
    }

    private void checkSilentLogin() {
        // silentSignIn completes asynchronously. A failed task and a successful task with no
        // account both end in onLogout, while an account yields onGetInfoSuccess. The photo Uri is
        // concatenated directly, so an account without a photo sends the text null.
        Task<GoogleSignInAccount> task = googleSignInClient.silentSignIn();
        task.addOnCompleteListener(task1 -> {
            if (task1.isSuccessful()) {
                Log.d(TAG, "checkSilentLogin success.");
                GoogleSignInAccount account = task1.getResult();
                if (account == null) {
                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(
                                "PlatformAuthUtil.onLogout();");
                        }
                    });
                    return;
                } else {
                    String personId = account.getId();
                    Uri personPhoto = account.getPhotoUrl();
                    Log.d(TAG, "personId: " + personId + " personPhoto: " +personPhoto);

                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            Cocos2dxJavascriptJavaBridge.evalString(
                                    "PlatformAuthUtil.onGetInfoSuccess('" + personId + "','" + personPhoto + "');");
                        }
                    });
                }
            } else {
                Log.d(TAG, "checkSilentLogin fail.");
                AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxJavascriptJavaBridge.evalString(
                            "PlatformAuthUtil.onLogout();");
                    }
                });
            }
        });
    }

    private void getAccountInfo() {
        // Unlike checkSilentLogin, this reads only the locally cached last signed-in account, and
        // it answers synchronously on the calling thread.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(AppActivity.getAppActivity());
        if (account != null) {
            String personId = account.getId();
            Uri personPhoto = account.getPhotoUrl();
            Log.d(TAG, "personId: " + personId + " personPhoto: " +personPhoto);

            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "PlatformAuthUtil.onGetInfoSuccess('" + personId + "','" + personPhoto + "');");
                }
            });
        } else {
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                        "PlatformAuthUtil.onGetInfoFail();");
                }
            });
        }
    }

    private void showLogin() {
        // Goes through safedkStartActivityForResult, which returns quietly if getSignInIntent gave
        // null. In that case no JavaScript callback fires.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // GOOGLE_AUTH_CODE is shared with One Tap, and onActivityResult does not check the request
        // code; it decides only by showOneTapUI.
        safedkStartActivityForResult(AppActivity.getAppActivity(),
                signInIntent, AppActivity.GOOGLE_AUTH_CODE);
    }

    private void signOut() {
        // Revocation starts only after sign-out completes, whatever its outcome, because
        // onComplete fires on both success and failure. Neither step reports to JavaScript.
        googleSignInClient.signOut().addOnCompleteListener(AppActivity.getAppActivity(),
            new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    Log.d(TAG, "signOut onComplete");
                    // Sign out done
                    revokeAccess();
                }
            });
    }

    private void revokeAccess() {
        googleSignInClient.revokeAccess().addOnCompleteListener(AppActivity.getAppActivity(),
            new OnCompleteListener() {
                @Override
                public void onComplete(Task task) {
                    Log.d(TAG, "revokeAccess onComplete");
                    // Revoke access done
                }
            });
    }

    private void showOneTapLogin() {
        // Success here only yields a pending intent; the credential arrives later in
        // onActivityResult under GOOGLE_AUTH_CODE. A SendIntentException while launching it is
        // only logged and sends nothing to JavaScript, whereas a failed beginSignIn reports
        // onLoginFail.
        oneTapClient.beginSignIn(signInRequest)
            .addOnSuccessListener(AppActivity.getAppActivity(), new OnSuccessListener<BeginSignInResult>() {
                @Override
                public void onSuccess(BeginSignInResult result) {
                    try {
                        AppActivity.getAppActivity().startIntentSenderForResult(
                                result.getPendingIntent().getIntentSender(), AppActivity.GOOGLE_AUTH_CODE,
                                null, 0, 0, 0);
                    } catch (IntentSender.SendIntentException e) {
                        Log.d(TAG, "Couldn't start One Tap UI: " + e.getLocalizedMessage());
                    }
                }
            })
            .addOnFailureListener(AppActivity.getAppActivity(), new OnFailureListener() {
                private void sendLoginFail() {
                    Cocos2dxJavascriptJavaBridge.evalString(
                            "PlatformAuthUtil.onLoginFail();");
                }
                @Override
                public void onFailure(Exception e) {
                    Log.d(TAG, e.getLocalizedMessage());

                    AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            sendLoginFail();
                        }
                    });
                }
            });
    }

    public void init(Context context) {
        oneTapClient = Identity.getSignInClient(context);
        // Both password and Google ID token credentials are enabled.
        // setFilterByAuthorizedAccounts(true) limits ID token offers to accounts already
        // authorized for this app.
        signInRequest = BeginSignInRequest.builder()
            .setPasswordRequestOptions(BeginSignInRequest.PasswordRequestOptions.builder()
                    .setSupported(true)
                    .build())
            .setGoogleIdTokenRequestOptions(BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                    .setSupported(true)
                    .setServerClientId("YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com")
                    .setFilterByAuthorizedAccounts(true)
                    .build())
            .build();

        // The classic client asks for the default sign-in scope plus email. It serves showLogin,
        // silentSignIn, signOut and revokeAccess.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);

    }

    /**
     * requestCode and resultCode are ignored, and the branch depends only on showOneTapUI.
     * Reaching the end of the try block always reports onLoginSuccess, and any ApiException from
     * either parser reports onLoginFail.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            if (showOneTapUI == false) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                // getResult(ApiException.class) rethrows the task's ApiException, so a cancelled
                // or failed classic sign-in lands in the catch block instead of returning an
                // account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                String personId = account.getId();
                Uri personPhoto = account.getPhotoUrl();
                Log.d(TAG, "personId: " + personId + " personPhoto: " + personPhoto);
            } else {
                // getSignInCredentialFromIntent throws ApiException when the intent holds no
                // credential, for example after the user closes the One Tap dialog.
                SignInCredential credential = oneTapClient.getSignInCredentialFromIntent(data);
                String idToken = credential.getGoogleIdToken();
                String username = credential.getId();
                String password = credential.getPassword();
                // Only whether a token and a password are present is logged, never their values.
                Log.d(TAG, "username: " + username + " hasIdToken: " + (idToken != null)
                        + " hasPassword: " + (password != null));
            }

            ThinkingDataManager.getInstance().trackLogin("login_gg_onSuccess");
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge
                            .evalString("PlatformAuthUtil.onLoginSuccess();");
                }
            });
        } catch (ApiException e) {
            // The status code changes only the log message and, for CANCELED, the flow choice.
            // Every case still tracks the error and sends onLoginFail below.
            switch (e.getStatusCode()) {
                case CommonStatusCodes.CANCELED:
                    Log.d(TAG, "One-tap dialog was closed.");
                    // Don't re-prompt the user.
                    showOneTapUI = false;
                    break;
                case CommonStatusCodes.NETWORK_ERROR:
                    Log.d(TAG, "One-tap encountered a network error.");
                    break;
                default:
                    Log.d(TAG, "Couldn't get credential from result." + e.getLocalizedMessage());
                    break;
            }

            ThinkingDataManager.getInstance().trackLogin("login_gg_onError");
            ThinkingDataManager.getInstance().trackException("login_gg", e);
            AppActivity.getAppActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Cocos2dxJavascriptJavaBridge
                            .evalString("PlatformAuthUtil.onLoginFail();");
                }
            });
        }
    }

    /**
     * Returns without launching anything when intent is null. Otherwise the intent goes to
     * BrandSafetyUtils.detectAdClick before startActivityForResult, with the request code passed
     * through unchanged.
     */
    public static void safedkStartActivityForResult(Activity activity, Intent intent,
            int requestCode) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        BrandSafetyUtils.detectAdClick(intent, "org.coco2dx");
        activity.startActivityForResult(intent, requestCode);
    }

}
