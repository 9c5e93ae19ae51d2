package com.project.jjan.supersimpleviewer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Robolectric's toasts have no view, which FunctionUtil.showToast styles; a device with target
 * SDK 29 gives the framework's text-toast view, so this gives the same one.
 */
@Implements(Toast.class)
public class ToastViewShadow extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context c, CharSequence text, int duration) {
        Toast t = ShadowToast.makeText(c, text, duration);
        View v = LayoutInflater.from(c).inflate(c.getResources().getIdentifier("transient_notification", "layout", "android"), null);
        ((TextView) v.findViewById(android.R.id.message)).setText(text);
        t.setView(v);
        return t;
    }
}
