/* Stand-in for Firebase Auth's OAuthProvider: the provider a sign-in goes through. */
package com.google.firebase.auth;

public class OAuthProvider {
    final String providerId;

    private OAuthProvider(String providerId) {
        this.providerId = providerId;
    }

    public static Builder b(String providerId) {
        return new Builder(providerId);
    }

    /**
     * Holds only the provider id, while the Firebase builder also takes scopes and custom
     * parameters.
     */
    public static class Builder {
        private final String providerId;

        private Builder(String providerId) {
            this.providerId = providerId;
        }

        public OAuthProvider a() {
            return new OAuthProvider(providerId);
        }
    }
}
