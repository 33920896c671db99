/* Stand-in for the Facebook SDK's exception: a failed login. */
package com.facebook;

public class n_2 extends RuntimeException {
    public n_2(String message) {
        super(message);
    }
}
