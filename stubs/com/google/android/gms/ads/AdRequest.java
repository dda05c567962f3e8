// Stand-in for the Google Mobile Ads SDK's AdRequest (an ad service, not rebuilt): a request
// that carries nothing, built as the SDK's callers build it.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    /**
     * This builder has no setters, unlike the SDK's.
     */
    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
