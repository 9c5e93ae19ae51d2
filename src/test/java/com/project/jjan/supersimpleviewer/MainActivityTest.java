/*
 * Robolectric tests of MainActivity start-up and of the preferences MyApplication fills in.
 * startMain grants the storage permission first, while the two permission tests build the activity
 * without it and answer its request by hand. Tutorial visibility and tab choice are checked across
 * several starts in one test. This works because preferences written during one start are read by
 * the next.
 */
package com.project.jjan.supersimpleviewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.data.ThemeData;
import com.project.jjan.supersimpleviewer.dialog.TutorialDialog;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import static com.project.jjan.supersimpleviewer.AppTestUtil.startMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Start, permission, tabs, tutorial and the defaults that MyApplication writes.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * ShadowDialog reports only the latest dialog created, which may be another kind or already
     * dismissed. In both cases this returns null, so callers can assert that no tutorial is
     * showing.
     */
    private static Dialog tutorialIfShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof TutorialDialog && dialog.isShowing() ? dialog : null;
    }

    @Test
    public void startShowsTabsAndTutorial() {
        MainActivity activity = startMain();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Exactly two tabs are expected: the storage tab first and the recent files tab second.
        assertEquals(2, tabs.getTabCount());
        assertEquals("내장 메모리", tabs.getTabAt(0).getText());
        assertEquals("최근 파일", tabs.getTabAt(1).getText());
        assertNotNull(tutorialIfShown());
    }

    @Test
    public void tutorialCloseShowsAgainButNotSeeDoesNot() {
        startMain();
        tutorialIfShown().findViewById(R.id.btnClose).performClick();
        // Closing hides the dialog for now but records nothing, so the next start shows it again.
        assertNull(tutorialIfShown());
        startMain();
        Dialog again = tutorialIfShown();
        assertNotNull(again);
        again.findViewById(R.id.btnNotSee).performClick();
        // Reset forgets the remembered latest dialog. Without it the null check below would see
        // the earlier tutorial instead of proving that the third start created no dialog.
        ShadowDialog.reset();
        startMain();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionToastsAndFinishes() {
        // No permission is granted here, so start-up requests READ_EXTERNAL_STORAGE and waits; the
        // test then delivers the answer itself.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] requested = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, requested);
        activity.onRequestPermissionsResult(0, requested, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("권한이 없으면 앱을 실행할 수 없습니다!\n앱을 종료합니다!", ShadowToast.getTextOfLatestToast());
        // A denial shows the no-permission toast and finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void grantedPermissionResultSetsUpTheScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A granted result must complete the set-up that start-up held back, which builds the
        // tabs.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lastChosenTabComesBack() {
        MainActivity activity = startMain();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        // Selecting a tab saves its index at once, and the next start moves both the pager and the
        // tab strip to it.
        assertEquals(1, PreferenceUtil.getTabPosition(activity));
        MainActivity next = startMain();
        assertEquals(1, ((ViewPager) next.findViewById(R.id.viewPager)).getCurrentItem());
        assertEquals(1, ((TabLayout) next.findViewById(R.id.tabLayout)).getSelectedTabPosition());
    }

    @Test
    public void defaultsAreWrittenOnceAndChangesSurviveARestart() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // On a fresh install these are the values MyApplication wrote as defaults, including seven
        // themes with the first one named as asserted.
        assertEquals(18, PreferenceUtil.getTextSize(app));
        assertEquals(0xffa0a0a0, PreferenceUtil.getTextColor(app));
        assertEquals(0xff0b171d, PreferenceUtil.getBackgroundColor(app));
        assertEquals(20, PreferenceUtil.getPaddingBottom(app));
        assertEquals(20f, PreferenceUtil.getLineSpace(app), 0f);
        assertEquals(3, PreferenceUtil.getMenuLocation(app));
        assertEquals(10, PreferenceUtil.getMenuOpacity(app));
        assertEquals(0, PreferenceUtil.getMenuTouchArea(app));
        assertEquals(0, PreferenceUtil.getImagePaddingEnd(app));
        assertEquals(3, PreferenceUtil.getImageMenuLocation(app));
        assertEquals(10, PreferenceUtil.getImageMenuOpacity(app));
        assertEquals(2, PreferenceUtil.getImageMenuTouchArea(app));
        List<ThemeData> themes = PreferenceUtil.getTheme(app);
        assertEquals(7, themes.size());
        assertEquals("기본 테마1", themes.get(0).getName());

        PreferenceUtil.setTextSize(app, 30);
        PreferenceUtil.setPaddingTop(app, 45);
        themes.remove(0);
        PreferenceUtil.setTheme(app, themes);
        // Running onCreate again repeats the default-writing step. It must leave stored values
        // alone, so the changed text size, the top padding and the six-theme list all survive.
        app.onCreate();
        assertEquals(30, PreferenceUtil.getTextSize(app));
        assertEquals(45, PreferenceUtil.getPaddingTop(app));
        assertEquals(6, PreferenceUtil.getTheme(app).size());
    }
}
