/* Stand-in for One Tap's BeginSignInRequest: which credentials the sign-in screen offers. */
package com.google.android.gms.auth.api.identity;

public class BeginSignInRequest {
    PasswordRequestOptions passwordOptions;
    GoogleIdTokenRequestOptions idTokenOptions;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final BeginSignInRequest request = new BeginSignInRequest();

        public Builder setPasswordRequestOptions(PasswordRequestOptions options) {
            request.passwordOptions = options;
            return this;
        }

        public Builder setGoogleIdTokenRequestOptions(GoogleIdTokenRequestOptions options) {
            request.idTokenOptions = options;
            return this;
        }

        /**
         * Hands back the one request this builder fills, so setter calls after build change a
         * request already built; Play services builds a new request each time.
         */
        public BeginSignInRequest build() {
            return request;
        }
    }

    public static class PasswordRequestOptions {
        boolean supported;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final PasswordRequestOptions options = new PasswordRequestOptions();

            public Builder setSupported(boolean supported) {
                options.supported = supported;
                return this;
            }

            public PasswordRequestOptions build() {
                return options;
            }
        }
    }

    public static class GoogleIdTokenRequestOptions {
        boolean supported;
        String serverClientId;
        /**
         * Starts false here; in Play services this filter defaults to true.
         */
        boolean filterByAuthorizedAccounts;

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            private final GoogleIdTokenRequestOptions options = new GoogleIdTokenRequestOptions();

            public Builder setSupported(boolean supported) {
                options.supported = supported;
                return this;
            }

            public Builder setServerClientId(String serverClientId) {
                options.serverClientId = serverClientId;
                return this;
            }

            public Builder setFilterByAuthorizedAccounts(boolean filter) {
                options.filterByAuthorizedAccounts = filter;
                return this;
            }

            public GoogleIdTokenRequestOptions build() {
                return options;
            }
        }
    }
}
