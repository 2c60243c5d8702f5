// Stand-in for the AppLovin ad service: the ad sizes that are asked for.
package com.applovin.sdk;

public enum AppLovinAdSize {
    INTERSTITIAL
}
