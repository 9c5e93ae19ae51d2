/*
 * Stand-in for the ads SDK, which no registry here serves: it loads nothing from any network.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Banner view: keeps its place in the layout and shows no ad.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * No ad ever loads, so the listener is never called.
     */
    public void setAdListener(AdListener adListener) {
    }

    /**
     * No network: the request is dropped.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
