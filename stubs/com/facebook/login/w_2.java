/*
 * Stand-in for the Facebook SDK's login manager: l() starts the login screen (action LOGIN_ACTION,
 * request code REQUEST_CODE, extra "permissions"); its answer carries extras id, name, photo.
 * RESULT_OK with an id signs in (the token is kept on the device); an "error" extra is an error;
 * else it is cancelled.
 */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.i_2;
import com.facebook.k_2;
import com.facebook.n_2;

import java.util.ArrayList;
import java.util.Collection;

public class w_2 {
    public static final String LOGIN_ACTION = "com.facebook.login.LOGIN";
    public static final int REQUEST_CODE = 3001;
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
    private static w_2 instance;

    /** The instance. */
    public static w_2 i() {
        if (instance == null) {
            instance = new w_2();
        }
        return instance;
    }

    /** Logs in: starts the login screen. */
    public void l(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(LOGIN_ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** Logs out. */
    public void m() {
        AccessToken.o(null);
    }

    /** Registers the login callback with the callback manager. */
    public void q(i_2 callbackManager, k_2<x_2> callback) {
        callbackManager.register(REQUEST_CODE, (resultCode, data) -> {
            Bundle extras = data == null ? null : data.getExtras();
            String id = text(extras, "id");
            String error = text(extras, "error");
            if (error != null) {
                callback.a(new n_2(error));
            } else if (resultCode != Activity.RESULT_OK || id == null) {
                callback.onCancel();
            } else {
                AccessToken token = new AccessToken(id, text(extras, "name"), text(extras, "photo"),
                        System.currentTimeMillis() + TOKEN_LIFETIME);
                AccessToken.o(token);
                callback.onSuccess(new x_2(token));
            }
        });
    }

    /** An extra as text: the screen's answer may hold digits as an int. */
    private static String text(Bundle extras, String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : value.toString();
    }
}
