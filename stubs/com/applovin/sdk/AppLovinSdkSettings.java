/* Stand-in for the AppLovin SDK's settings: the stand-in writes no log of its own, verbose or not. */
package com.applovin.sdk;

public class AppLovinSdkSettings {
    public void setVerboseLogging(boolean verbose) {
    }
}
