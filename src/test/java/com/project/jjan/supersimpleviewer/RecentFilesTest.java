/*
 * Robolectric tests of the recent files tab. setUp stores three RecentData entries through
 * MyApplication, starts MainActivity and selects tab 1. The tests then read the rows, tap or
 * long-press them, and answer the delete dialog. A viewer's return is faked with receiveResult,
 * which makes the tab reload its list. Remove mode is state shared by the long press, row taps,
 * the select-all box, the delete button and back. Each of these is checked against both the views
 * and the saved list.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.project.jjan.supersimpleviewer.GlobalVariable.FileType;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerImageActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerTextActivity;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/**
 * The recent files tab.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentFilesTest {

    private MainActivity activity;

    @Before
    public void setUp() {
        MyApplication app = MyApplication.getInstance();
        // The fourth arguments are 1000, 3000 and 2000, added out of order. The list is expected
        // newest first: new.jpg, mid.zip, old.txt.
        app.getRecentDatas().add(new RecentData("old.txt", "/books", FileType.TXT, 1_000L, 49, 200, ""));
        app.getRecentDatas().add(new RecentData("new.jpg", "/comics/vol1", FileType.JPG, 3_000L, 0, 4, ""));
        app.getRecentDatas().add(new RecentData("mid.zip", "/comics", FileType.ZIP, 2_000L, 1, 10, ""));
        // Saving before startMain lets the tab load these entries when it is first built.
        app.saveRecentDatas();
        activity = startMain();
        ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).select();
        idle();
    }

    private RecyclerView recents() {
        return list(page(activity, 1).getView(), R.id.rvRecentList);
    }

    private CheckBox check(int position) {
        return row(recents(), position).findViewById(R.id.chkRemove);
    }

    @Test
    public void listsNewestFirstAndReopensTheRightViewer() {
        RecyclerView rv = recents();
        assertEquals(Arrays.asList("new.jpg", "mid.zip", "old.txt"), texts(rv, R.id.tvFileName));
        View old = row(rv, 2);
        assertEquals("/books", ((TextView) old.findViewById(R.id.tvFolderPath)).getText().toString());
        // The stored index 49 is shown one-based as 50, and 25% is 50 of 200.
        assertEquals("50 / 200 (25%)", ((TextView) old.findViewById(R.id.tvPosition)).getText().toString());
        // The time shows as year/month/day hours:minutes with zero-padded fields.
        assertTrue(((TextView) old.findViewById(R.id.tvDateTime)).getText().toString().matches("\\d{4}/\\d{2}/\\d{2} \\d{2}:\\d{2}"));
        // Row checkboxes stay hidden until remove mode is entered.
        assertEquals(View.GONE, old.findViewById(R.id.chkRemove).getVisibility());

        click(rv, R.id.tvFileName, "old.txt", R.id.layoutRecent);
        startedForResult(activity, ViewerTextActivity.class, 3);
        assertEquals("old.txt", MyApplication.getInstance().getSelectedRecentData().getFileName());
        // the viewer's return refreshes the list, where the reopened file is now the newest
        returnFrom(ViewerTextActivity.class);
        // Reopening old.txt made it the newest entry, so it moves to the top on screen and in the
        // saved list. The selected entry is cleared once the viewer returns.
        assertEquals(Arrays.asList("old.txt", "new.jpg", "mid.zip"), texts(recents(), R.id.tvFileName));
        assertEquals("old.txt", PreferenceUtil.getRecentFile(activity).get(0).getFileName());
        assertNull(MyApplication.getInstance().getSelectedRecentData());

        click(recents(), R.id.tvFileName, "new.jpg", R.id.layoutRecent);
        startedForResult(activity, ViewerImageActivity.class, 4);
        assertEquals(FileType.JPG, MyApplication.getInstance().getSelectedRecentData().getType());
        returnFrom(ViewerImageActivity.class);
        click(recents(), R.id.tvFileName, "mid.zip", R.id.layoutRecent);
        startedForResult(activity, ViewerImageActivity.class, 4);
        assertEquals(FileType.ZIP, MyApplication.getInstance().getSelectedRecentData().getType());
    }

    private void returnFrom(Class<?> viewer) {
        // The result carries RESULT_OK and no data; only its arrival is needed for the list to
        // refresh.
        shadowOf(activity).receiveResult(new Intent(activity, viewer), Activity.RESULT_OK, null);
        idle();
    }

    @Test
    public void longPressEntersRemoveModeAndDeleteAsksThenPersists() {
        // a finger held down, then lifted: the lift does not also tap the row
        View pressed = row(recents(), 1).findViewById(R.id.layoutRecent);
        long t = SystemClock.uptimeMillis();
        pressed.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        settle();
        // Down and up are separated by a second of settling, longer than the long-press timeout.
        // The press therefore counts as a long press on row 1, mid.zip.
        pressed.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1, 1, 0));
        settle();
        assertEquals(View.VISIBLE, page(activity, 1).getView().findViewById(R.id.chkAllRemove).getVisibility());
        assertTrue(check(1).isChecked());
        assertFalse(check(0).isChecked());
        // in remove mode a tap toggles the row instead of opening it
        row(recents(), 2).findViewById(R.id.layoutRecent).performClick();
        assertTrue(check(2).isChecked());
        // No viewer was started by that tap.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Row 2 is old.txt. With mid.zip it makes two checked rows, which the dialog count below
        // confirms.
        View removed = row(recents(), 2).findViewById(R.id.layoutRecent);
        page(activity, 1).getView().findViewById(R.id.btnRemove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialog);
        // The confirmation message carries the number of checked rows.
        assertEquals("2개를 삭제하시겠습니까?", message(dialog));
        dialog.findViewById(R.id.btnPositive).performClick();
        // a removed row tapped while it leaves does nothing
        removed.performClick();
        idle();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(Arrays.asList("new.jpg"), texts(recents(), R.id.tvFileName));
        // Only the unchecked new.jpg is left, and the saved list matches, so the deletion is
        // stored as well as shown.
        assertEquals(1, PreferenceUtil.getRecentFile(activity).size());
        assertEquals("new.jpg", PreferenceUtil.getRecentFile(activity).get(0).getFileName());
        // Deleting also leaves remove mode, which hides the select-all box.
        assertEquals(View.GONE, page(activity, 1).getView().findViewById(R.id.chkAllRemove).getVisibility());
    }

    @Test
    public void selectAllAndCancelKeepEverything() {
        row(recents(), 0).findViewById(R.id.layoutRecent).performLongClick();
        idle();
        ((CheckBox) page(activity, 1).getView().findViewById(R.id.chkAllRemove)).setChecked(true);
        idle();
        // Checking select-all checks every row.
        assertTrue(check(0).isChecked() && check(1).isChecked() && check(2).isChecked());
        page(activity, 1).getView().findViewById(R.id.btnRemove).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("3개를 삭제하시겠습니까?", message(dialog));
        dialog.findViewById(R.id.btnNegative).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog and deletes nothing from the saved list.
        assertEquals(3, PreferenceUtil.getRecentFile(activity).size());
    }

    @Test
    public void backLeavesRemoveModeFirstAndClearsTheChecks() {
        row(recents(), 0).findViewById(R.id.layoutRecent).performLongClick();
        idle();
        activity.onBackPressed();
        idle();
        // The first back only leaves remove mode: it hides the checkboxes and clears every entry's
        // remove flag in MyApplication. The second back finishes the activity.
        assertFalse(activity.isFinishing());
        assertEquals(View.GONE, check(0).getVisibility());
        for (RecentData data : MyApplication.getInstance().getRecentDatas()) {
            assertFalse(data.isCheckedRemove());
        }
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
