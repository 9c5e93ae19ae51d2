/*
 * Stand-in for the ads SDK, which no registry here serves: it loads nothing from any network.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }
}
