/* Stand-in for Play's in-app review manager: the request and the flow both complete; the flow is logged. */
package v0;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;

public class b_2 {
    /** Request a review. */
    public Task<ReviewInfo> a() {
        return new Task<>(new ReviewInfo(), null);
    }

    /** Launch the review flow. */
    public Task<Void> b(Activity activity, ReviewInfo reviewInfo) {
        Log.d("ReviewManager", "review flow shown");
        return new Task<>(null, null);
    }
}
