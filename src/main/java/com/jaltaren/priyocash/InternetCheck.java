/*
 * Reports whether a mobile or Wi-Fi network is connected or connecting, using the older per-type
 * NetworkInfo states.
 */
package com.jaltaren.priyocash;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetCheck {

    public boolean isInternetOn(Context context) {
        final ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns true if either type is CONNECTED or CONNECTING; a null state from a missing
        // network type never equals these, so that type cannot make this true.
        if (state(cm, ConnectivityManager.TYPE_MOBILE) ==
                NetworkInfo.State.CONNECTED ||
                state(cm, ConnectivityManager.TYPE_MOBILE) ==
                        NetworkInfo.State.CONNECTING ||
                state(cm, ConnectivityManager.TYPE_WIFI) ==
                        NetworkInfo.State.CONNECTING ||
                state(cm, ConnectivityManager.TYPE_WIFI) ==
                        NetworkInfo.State.CONNECTED) {
            return true;
        } else if (
                state(cm, ConnectivityManager.TYPE_MOBILE) ==
                        NetworkInfo.State.DISCONNECTED ||
                        state(cm, ConnectivityManager.TYPE_WIFI) ==
                                NetworkInfo.State.DISCONNECTED) {
            return false;
        }
        return false;
    }

    // null where the device has no such network, as a Wi-Fi-only tablet has no mobile one
    private NetworkInfo.State state(ConnectivityManager cm, int type) {
        NetworkInfo info = cm.getNetworkInfo(type);
        return info == null ? null : info.getState();
    }
}
