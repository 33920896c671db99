/* Stand-in for the UMP SDK's ConsentRequestParameters: default parameters only. */
package com.google.android.ump;

public class ConsentRequestParameters {
    public static class Builder {
        public ConsentRequestParameters build() {
            return new ConsentRequestParameters();
        }
    }
}
