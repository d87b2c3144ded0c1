// Stand-in for the ads service's AdRequest, which no registry here serves: an empty request.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        /**
         * The real Builder also takes keywords and test devices before building.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
