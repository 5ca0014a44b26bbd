// Stand-in for Google Mobile Ads (an ad service, not rebuilt): loads answer on the main thread,
// loaded with an ad unit id and failed without one; a shown ad opens, then closes.
package com.google.android.gms.ads;

public class AdRequest {

    /** An ad request that is invalid, such as one without an ad unit id. */
    public static final int ERROR_CODE_INVALID_REQUEST = 1;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
