/* Stand-in for Play's in-app review factory: makes the review manager. */
package com.google.android.play.core.review;

import android.content.Context;

import v0.b_2;

public class a_2 {
    public static b_2 a(Context context) {
        return new b_2();
    }
}
