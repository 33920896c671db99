/*
 * Runs a Firebase OAuth sign-in for the "twitter.com" provider and reports the result to the
 * JavaScript TwitterUtil object. init has to build the provider builder before login falls back to
 * a new sign-in flow. login first asks FirebaseAuth.f() for a pending task; if it gets one, it
 * attaches listeners to it, and otherwise it starts a provider sign-in activity. Both paths handle
 * results the same way: a trackLogin event, then a script callback posted to the GL thread.
 */
package org.cocos2dx.javascript.login;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.OAuthProvider;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.analysis.ThinkingDataManager;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TwitterManager {

    private static String TAG = "TwitterManager";
    private static TwitterManager instance;
    /**
     * Stays null until init runs, and is the builder passed to signInWithProvider when no pending
     * task exists.
     */
    private OAuthProvider.Builder provider = null;

    public static TwitterManager getInstance() {
        if (instance == null) {
            instance = new TwitterManager();
        }

        return instance;
    }

    public void init() {
        provider = OAuthProvider.b("twitter.com");
    }


    /**
     * 判断有没有当前登陆
     */
    private void getPendingAuthResult() {
        // A null result means no sign-in is pending, and the else branch starts a new one.
        Task<AuthResult> pendingResultTask = FirebaseAuth.getInstance().f();
        if (pendingResultTask != null) {
            // There's something already here! Finish the sign-in for your user.
            pendingResultTask
                    .addOnSuccessListener(
                            new OnSuccessListener<AuthResult>() {
                                @Override
                                public void onSuccess(AuthResult authResult) {
                                    Log.d(TAG, "login onSuccess");
                                    FirebaseUser firebaseUser = FirebaseAuth.getInstance().c();
                                    ThinkingDataManager.getInstance().trackLogin("login_twitter_onSuccess");
                                    // The string from s() on the user from c() is what script
                                    // receives as the user id.
                                    String userId = firebaseUser.s();
                                    AppActivity.getAppActivity().runOnGLThread(()->notifyLoginSuccess(userId));
                                }
                            })
                    .addOnFailureListener(
                            new OnFailureListener() {
                                @Override
                                public void onFailure(Exception e) {

                                    Log.d(TAG, "login onFailure");
                                    ThinkingDataManager.getInstance().trackLogin("login_twitter_onFailure");
                                    // The exception is not passed on: script only receives
                                    // onLoginFailure with no arguments.
                                    AppActivity.getAppActivity().runOnGLThread(() -> notifyLoginFailure());

                                }
                            });
        } else {
            // There's no pending result so you need to start the sign-in flow.

            signInWithProvider(provider);


        }


    }

    public static void login() {
        // A static entry point that runs the pending-result check on the singleton.
        getInstance().getPendingAuthResult();
    }

    public static void logout() {
        // Only calls k(), with no tracking event or script callback.
        FirebaseAuth.getInstance().k();
    }


    private void signInWithProvider(OAuthProvider.Builder provider) {
        // Opens the provider sign-in from AppActivity using provider.a(). The listeners duplicate
        // the pending-task handling, so both paths report results the same way.
        FirebaseAuth.getInstance().startActivityForSignInWithProvider(AppActivity.getAppActivity(), provider.a())
                .addOnSuccessListener(
                        new OnSuccessListener<AuthResult>() {
                            @Override
                            public void onSuccess(AuthResult authResult) {
                                Log.d(TAG, "login onSuccess");
                                FirebaseUser firebaseUser = FirebaseAuth.getInstance().c();
                                ThinkingDataManager.getInstance().trackLogin("login_twitter_onSuccess");
                                String userId = firebaseUser.s();
                                AppActivity.getAppActivity().runOnGLThread(() -> notifyLoginSuccess(userId));
                            }
                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {

                                Log.d(TAG, "login onFailure");
                                ThinkingDataManager.getInstance().trackLogin("login_twitter_onFailure");
                                AppActivity.getAppActivity().runOnGLThread(() -> notifyLoginFailure());
                            }
                        });
    }


    private static void notifyLoginSuccess(String userId) {
        // The user id is placed inside single quotes, like the PGSManager login callback.
        String script = "TwitterUtil.onLoginSuccess('" + userId + "');";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }

    private static void notifyLoginFailure() {
        String script = "TwitterUtil.onLoginFailure();";
        // 调用JavaScript
        Cocos2dxJavascriptJavaBridge.evalString(script);
    }

}
