/* Stand-in for the Facebook SDK's login result: the token it signed in with. */
package com.facebook.login;

import com.facebook.AccessToken;

public class x_2 {
    private final AccessToken token;

    x_2(AccessToken token) {
        this.token = token;
    }
}
