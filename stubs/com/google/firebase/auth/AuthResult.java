/* Stand-in for Firebase Auth's AuthResult: a finished sign-in (nothing on it is read). */
package com.google.firebase.auth;

public class AuthResult {
}
