/* Stand-in for Firebase App Check's provider factory type: a marker here. */
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {
}
