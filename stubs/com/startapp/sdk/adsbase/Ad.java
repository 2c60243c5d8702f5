// Stand-in for the StartApp ad service: an ad, handed to its listeners. No ad is fetched or drawn.
package com.startapp.sdk.adsbase;

public class Ad {
}
