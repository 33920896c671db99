/* Stand-in for the AppLovin SDK's configuration, handed to the start callback; the project reads nothing of it. */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
