/* Stand-in for Google sign-in's GoogleSignInAccount: the signed-in account's id and photo. */
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {
    private final String id;
    final String photo;

    GoogleSignInAccount(String id, String photo) {
        this.id = id;
        this.photo = photo;
    }

    public String getId() {
        return id;
    }

    public Uri getPhotoUrl() {
        return photo == null ? null : Uri.parse(photo);
    }
}
