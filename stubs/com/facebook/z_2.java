/* Stand-in for the Facebook SDK's set-up: F() tells whether N(...) has run; N keeps the app's context. */
package com.facebook;

import android.content.Context;

public class z_2 {
    static Context context;

    public static boolean F() {
        return context != null;
    }

    public static void N(Context appContext, b_2 callback) {
        context = appContext.getApplicationContext();
        callback.a();
    }

    public interface b_2 {
        void a();
    }
}
