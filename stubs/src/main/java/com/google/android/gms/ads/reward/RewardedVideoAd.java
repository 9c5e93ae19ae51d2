/*
 * Stand-in for the ads SDK, which no registry here serves: it loads nothing from any network.
 */
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * A rewarded video that never loads: every load reports a network error to the listener, so
 * isLoaded stays false and no reward is ever granted.
 */
public class RewardedVideoAd {

    /**
     * The error code a load reports: no network.
     */
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    private RewardedVideoAdListener mListener;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        mListener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        if (mListener != null) {
            mListener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
        }
    }

    public boolean isLoaded() {
        return false;
    }

    /**
     * Nothing is loaded, so there is nothing to show.
     */
    public void show() {
    }
}
