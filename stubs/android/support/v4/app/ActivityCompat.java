// Stand-in for the support library's ActivityCompat, which no registry here serves:
// hands the permission request on to the platform's own call.
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // This needs API 23, whereas the real ActivityCompat also serves older platforms.
        activity.requestPermissions(permissions, requestCode);
    }
}
