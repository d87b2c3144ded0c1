// Stand-in for the ads service's MobileAds, which no registry here serves: it reaches no
// ads server and only logs that it was initialised.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("Ads", "initialised for " + applicationId);
    }
}
