/*
 * Holds shared constants: a log tag string and distinct integer request codes for text and image
 * settings, text and image viewers, payment and other requests.
 */
package com.project.jjan.supersimpleviewer;

public class Constant {

    public final static String TAG = "JJAN_DEBUG";

    public final static int REQUEST_ACTIVITY_SETTING_TEXT   = 1;
    public final static int REQUEST_ACTIVITY_SETTING_IMAGE  = 2;

    public final static int REQUEST_ACTIVITY_VIEWER_TEXT    = 3;
    public final static int REQUEST_ACTIVITY_VIEWER_IMAGE   = 4;

    public final static int REQUEST_ACTIVITY_PAY = 6;
    public final static int REQUEST_ACTIVITY_ETC = 7;

}
