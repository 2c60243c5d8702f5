// Stand-in for the StartApp ad service: no ad is fetched or drawn; a loaded ad counts as displayed
// and hidden at once, so that the reward that follows an ad can be given.
package com.startapp.sdk.adsbase;

import android.content.Context;

import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener;

public class StartAppAd extends Ad {
    private boolean loaded;

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean showAd(AdDisplayListener listener) {
        if (!loaded) {
            listener.adNotDisplayed(this);
            return false;
        }
        listener.adDisplayed(this);
        listener.adHidden(this);
        return true;
    }

    public static boolean showAd(Context context) {
        return false;
    }
}
