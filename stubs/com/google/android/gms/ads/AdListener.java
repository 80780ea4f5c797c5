package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's listener: told when an ad has loaded, which with the stand-in
 * AdView never happens.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }
}
