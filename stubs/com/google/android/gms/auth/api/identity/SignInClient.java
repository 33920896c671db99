/*
 * Stand-in for One Tap's SignInClient: beginSignIn gives a pending intent for the sign-in screen
 * (action ONE_TAP_ACTION, the request's options as extras); its answer carries extras id, idToken,
 * password, and no id means cancelled.
 */
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.tasks.Task;

public class SignInClient {
    public static final String ONE_TAP_ACTION = "com.google.android.gms.auth.api.identity.BEGIN_SIGN_IN";

    private final Context context;

    SignInClient(Context context) {
        this.context = context;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        Intent intent = new Intent(ONE_TAP_ACTION)
                .putExtra("passwordSupported", request.passwordOptions != null && request.passwordOptions.supported);
        BeginSignInRequest.GoogleIdTokenRequestOptions idToken = request.idTokenOptions;
        if (idToken != null && idToken.supported) {
            intent.putExtra("serverClientId", idToken.serverClientId)
                    .putExtra("filterByAuthorizedAccounts", idToken.filterByAuthorizedAccounts);
        }
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        return new Task<>(new BeginSignInResult(pendingIntent), null);
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        Bundle extras = data == null ? null : data.getExtras();
        String id = text(extras, "id");
        if (id == null) {
            throw new ApiException(CommonStatusCodes.CANCELED);
        }
        return new SignInCredential(id, text(extras, "idToken"), text(extras, "password"));
    }

    /** An extra as text: the screen's answer may hold digits as an int. */
    private static String text(Bundle extras, String key) {
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : value.toString();
    }
}
