/*
 * Robolectric tests of SettingImageActivity, reached two ways. From the main drawer it is a plain
 * start; from the image viewer's menu it is started for a result with request code 2. Each tap is
 * followed by a settle so animations finish before views are checked. Settings are read back both
 * from PreferenceUtil and from the preview views. The second test passes the settings result back
 * into the viewer to show that it applies the saved values.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.navigation.NavigationView;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.SettingImageActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerImageActivity;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Image settings, and the image viewer applying them.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingImageTest {

    private MainActivity main;
    private SettingImageActivity settings;

    @Before
    public void setUp() {
        main = startMain();
    }

    private void fromDrawer() {
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings_image, 0);
        // The drawer item starts the settings screen with a plain start, so it is read from
        // getNextStartedActivity and not from the for-result queue.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingImageActivity.class.getName(), started.getComponent().getClassName());
        settings = Robolectric.buildActivity(SettingImageActivity.class, started).setup().get();
        idle();
    }

    private void click(int id) {
        settings.findViewById(id).performClick();
        settle();
    }

    @Test
    public void paddingsModesAndMenuAreSavedAndShown() {
        fromDrawer();
        View arrow = settings.findViewById(R.id.ivReadArrow);
        View line = settings.findViewById(R.id.viewVerticalLine);
        // With half mode off, the centre line is hidden and the read arrow is shrunk to zero
        // width.
        assertEquals(View.INVISIBLE, line.getVisibility());
        assertEquals(0f, arrow.getScaleX(), 0f);

        click(R.id.layoutHalfMode);
        assertTrue(((CheckBox) settings.findViewById(R.id.chkHalfMode)).isChecked());
        assertTrue(PreferenceUtil.isHalfMode(settings));
        // Turning half mode on saves it, shows the line and returns the arrow to full width.
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(1f, arrow.getScaleX(), 0f);
        click(R.id.layoutReverseMode);
        assertTrue(PreferenceUtil.isReverseMode(settings));
        // Reverse mode turns the arrow by -180 degrees, and a second tap turns it back to 0.
        assertEquals(-180f, arrow.getRotation(), 0f);
        click(R.id.layoutReverseMode);
        assertFalse(PreferenceUtil.isReverseMode(settings));
        assertEquals(0f, arrow.getRotation(), 0f);

        click(R.id.btnPaddingTopDown);
        assertEquals("0", ((TextView) settings.findViewById(R.id.tvPaddingTop)).getText().toString());
        // Twenty-two steps up leave the start padding at 100. The preview's start padding is those
        // 100 dp in pixels.
        for (int i = 0; i < 22; i++) click(R.id.btnPaddingStartUp);
        assertEquals(100, PreferenceUtil.getImagePaddingStart(settings));
        assertEquals(FunctionUtil.convertDpToPx(settings, 100), settings.findViewById(R.id.layoutPreview).getPaddingStart());

        ((Spinner) settings.findViewById(R.id.spinMenuLocation)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.spinMenuOpacity)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spinMenuTouchArea)).setSelection(0);
        idle();
        // Each spinner selection is saved as its position index.
        assertEquals(1, PreferenceUtil.getImageMenuLocation(settings));
        assertEquals(0, PreferenceUtil.getImageMenuOpacity(settings));
        assertEquals(0, PreferenceUtil.getImageMenuTouchArea(settings));
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) settings.findViewById(R.id.ivMenuPreview).getLayoutParams();
        // Location 1 pins the menu preview to the parent's bottom and start edges.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.bottomToBottom);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, params.startToStart);

        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        // Back finishes with RESULT_OK, the result the viewer waits for.
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());

        // the saved values come back on the next visit
        fromDrawer();
        // A second visit starts from the saved values, not from the defaults.
        assertTrue(((CheckBox) settings.findViewById(R.id.chkHalfMode)).isChecked());
        assertEquals(1, ((Spinner) settings.findViewById(R.id.spinMenuLocation)).getSelectedItemPosition());
    }

    @Test
    public void theImageViewerAppliesTheSettingsItOpened() throws Exception {
        write(root(), "a.png", new byte[]{'x'});
        // MainActivity is started again after a.png exists, so the explorer lists the file.
        main = startMain();
        ViewerImageActivity viewer = open(main, ViewerImageActivity.class, "a.png");
        viewer.findViewById(R.id.btnMenu).performClick();
        viewer.findViewById(R.id.btnMenuSetting).performClick();
        // The viewer's settings button starts this screen for a result with request code 2.
        Intent started = startedForResult(viewer, SettingImageActivity.class, 2);
        settings = Robolectric.buildActivity(SettingImageActivity.class, started).setup().get();
        click(R.id.btnPaddingBottomUp);
        ((Spinner) settings.findViewById(R.id.spinMenuOpacity)).setSelection(0);
        idle();
        settings.onBackPressed();
        // Handing the settings result to the viewer makes it apply the saved values. After one
        // step up the bottom padding is 5 dp, and with opacity at position 0 the menu button is
        // gone.
        shadowOf(viewer).receiveResult(started, shadowOf(settings).getResultCode(), null);
        assertEquals(FunctionUtil.convertDpToPx(viewer, 5), viewer.findViewById(R.id.pvImageViewer).getPaddingBottom());
        assertEquals(View.GONE, viewer.findViewById(R.id.btnMenu).getVisibility());
    }
}
