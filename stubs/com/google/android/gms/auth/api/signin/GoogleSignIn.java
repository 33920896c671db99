/*
 * Stand-in for Google sign-in's GoogleSignIn: reads the sign-in screen's answer (extras id and
 * photo; no id means cancelled) and keeps the account on the device.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return AccountStore.load(context);
    }

    public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
        AccountStore.context = context.getApplicationContext();
        return new GoogleSignInClient(AccountStore.context, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        String id = text(extras, "id");
        if (id == null) {
            return new Task<>(null, new ApiException(CommonStatusCodes.CANCELED));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id, text(extras, "photo"));
        AccountStore.save(account);
        return new Task<>(account, null);
    }

    /** An extra as text: the screen's answer may hold digits as an int. */
    private static String text(Bundle extras, String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : value.toString();
    }
}
