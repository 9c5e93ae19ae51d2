/*
 * Stand-in for the ads SDK, which no registry here serves: it loads nothing from any network.
 */
package com.google.android.gms.ads.reward;

public interface RewardItem {

    String getType();

    int getAmount();
}
