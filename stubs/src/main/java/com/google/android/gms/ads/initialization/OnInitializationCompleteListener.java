/*
 * Stand-in for the ads SDK, which no registry here serves: it loads nothing from any network.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
