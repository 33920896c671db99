/* Stand-in for Firebase Auth's FirebaseUser: s() is the user id. */
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String s() {
        return uid;
    }
}
