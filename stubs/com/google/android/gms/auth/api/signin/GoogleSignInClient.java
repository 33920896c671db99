/*
 * Stand-in for Google sign-in's GoogleSignInClient: the sign-in screen is an activity started for a
 * result (action SIGN_IN_ACTION); the account is kept on the device until signOut or revokeAccess.
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String SIGN_IN_ACTION = "com.google.android.gms.auth.api.signin.SIGN_IN";

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        GoogleSignInAccount account = AccountStore.load(context);
        return new Task<>(account, account == null ? new ApiException(CommonStatusCodes.SIGN_IN_REQUIRED) : null);
    }

    public Intent getSignInIntent() {
        return new Intent(SIGN_IN_ACTION).putExtra("requestEmail", options.requestEmail);
    }

    public Task<Void> signOut() {
        AccountStore.clear(context);
        return new Task<>(null, null);
    }

    public Task<Void> revokeAccess() {
        AccountStore.clear(context);
        return new Task<>(null, null);
    }
}
