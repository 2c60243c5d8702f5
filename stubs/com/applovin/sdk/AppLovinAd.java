// Stand-in for the AppLovin ad service: an ad with nothing to show.
package com.applovin.sdk;

public class AppLovinAd {
}
