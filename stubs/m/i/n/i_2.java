/* Stand-in for an unknown SDK's start-up hook, which AppActivity calls first: it does nothing here. */
package m.i.n;

import android.app.Activity;

public class i_2 {
    public static void onCreate(Activity activity) {
    }
}
