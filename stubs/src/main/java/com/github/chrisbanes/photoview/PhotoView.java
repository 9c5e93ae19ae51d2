/*
 * Stand-in for the newer zoomable image view, which no registry here serves. It hands the work to
 * the served older release of the same view (uk.co.senab.photoview): pinch zoom while zoomable,
 * and single and double taps reaching the listener given to setOnDoubleTapListener.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;

public class PhotoView extends uk.co.senab.photoview.PhotoView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
