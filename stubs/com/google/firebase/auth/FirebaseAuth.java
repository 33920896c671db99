/*
 * Stand-in for Firebase Auth: a sign-in with a provider opens its page and completes at once, under a user id
 * generated once per provider; the ids and the current user are kept on the device (SharedPreferences).
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.tasks.Task;

import org.cocos2dx.lib.Cocos2dxActivity;

import java.util.UUID;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    public static FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    /** A sign-in here never outlives its call, so none is ever pending. */
    public Task<AuthResult> f() {
        return null;
    }

    public FirebaseUser c() {
        String uid = prefs(Cocos2dxActivity.getContext()).getString("current", null);
        return uid == null ? null : new FirebaseUser(uid);
    }

    public void k() {
        prefs(Cocos2dxActivity.getContext()).edit().remove("current").apply();
    }

    /** The provider's sign-in page opens in the device's browser; with none, the sign-in fails. */
    public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + provider.providerId + "/"));
        if (page.resolveActivity(activity.getPackageManager()) == null) {
            return new Task<>(null, new IllegalStateException("No browser for the sign-in page"));
        }
        activity.startActivity(page);
        SharedPreferences prefs = prefs(activity);
        String key = "uid." + provider.providerId;
        String uid = prefs.getString(key, UUID.randomUUID().toString().replace("-", ""));
        prefs.edit().putString(key, uid).putString("current", uid).apply();
        return new Task<>(new AuthResult(), null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("firebase_auth", Context.MODE_PRIVATE);
    }
}
