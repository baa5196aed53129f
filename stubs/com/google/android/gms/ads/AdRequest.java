// Stand-in for the ad SDK's request, built and handed to the stand-in AdView, which loads nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
