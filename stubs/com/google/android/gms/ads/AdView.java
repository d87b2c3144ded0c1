// Stand-in for the ads service's AdView, which no registry here serves: an empty view,
// inflatable from XML, that logs each load it is asked for and shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Unlike the real AdView, this requires no ad size or unit ID to be set before loading.
        Log.i("Ads", "banner load asked; no ad is shown");
    }
}
