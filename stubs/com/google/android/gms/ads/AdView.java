// Stand-in for the ad SDK's banner view, which no reachable registry serves: it takes the calls
// the game makes and shows nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Skips the SDK's throw when size or unit ID is unset.
     */
    public void loadAd(AdRequest request) {
    }
}
