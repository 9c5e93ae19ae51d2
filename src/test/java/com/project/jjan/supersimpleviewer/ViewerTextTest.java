/*
 * Robolectric tests that write three text files in different encodings into a "novel" folder,
 * start the main activity and open each file in the text viewer through the explorer. Each test
 * drives the viewer with keys, touches, menu panels and dialogs. It then checks the first fully
 * visible row, the position label, toasts, dialogs and the recent-file and bookmark preferences.
 * The helpers rv, top, label, tap and rows all read the viewer field that open sets, so a test
 * must call open before using any of them.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerTextActivity;
import com.project.jjan.supersimpleviewer.data.BookmarkData;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.BookmarkAddDialog;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reading, paging, next file, search, line jump and bookmarks.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTextTest {

    /**
     * Holds the fixture files; open compares its path with the saved recent folder to decide how
     * to reach a file.
     */
    private File folder;
    private MainActivity main;
    /**
     * Set by open and read by every helper, so it always refers to the most recently opened
     * viewer.
     */
    private ViewerTextActivity viewer;

    @Before
    public void setUp() throws Exception {
        folder = new File(root(), "novel");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 100; i++) {
            sb.append(i % 40 == 10 ? "line " + i + " needle" : "line " + i).append('\n');
        }
        // The three bytes EF BB BF are the UTF-8 byte order mark; charsetComesFromTheByteOrderMark
        // expects 01.txt to be read as UTF-8 because of them.
        byte[] body = sb.toString().getBytes("UTF-8");
        byte[] withBom = new byte[body.length + 3];
        withBom[0] = (byte) 0xEF;
        withBom[1] = (byte) 0xBB;
        withBom[2] = (byte) 0xBF;
        System.arraycopy(body, 0, withBom, 3, body.length);
        write(folder, "01.txt", withBom);
        // 02.txt has no byte order mark, yet getCharset is expected to report EUC-KR for it.
        write(folder, "02.txt", "첫째 줄\n둘째 줄\n셋째 줄\n".getBytes(Charset.forName("EUC-KR")));
        byte[] le = "하나\n둘\n셋\n".getBytes("UTF-16LE");
        byte[] leBom = new byte[le.length + 2];
        leBom[0] = (byte) 0xFF;
        leBom[1] = (byte) 0xFE;
        System.arraycopy(le, 0, leBom, 2, le.length);
        write(folder, "03.txt", leBom);
        // The main activity starts only after all files exist, so the explorer lists them.
        main = startMain();
    }

    /**
     * Starts a new main activity after each open, so the next open begins from a fresh explorer
     * showing the saved recent folder.
     */
    private ViewerTextActivity open(String name) {
        // the explorer comes back in the last folder
        viewer = folder.getPath().equals(PreferenceUtil.getRecentFolderPath(main))
                ? AppTestUtil.open(main, ViewerTextActivity.class, name)
                : AppTestUtil.open(main, ViewerTextActivity.class, "novel", name);
        main = startMain();
        return viewer;
    }

    private RecyclerView rv() {
        return viewer.findViewById(R.id.rvTextViewer);
    }

    /**
     * Returns a 0-based row index; the label shows it plus one.
     */
    private int top() {
        return ((LinearLayoutManager) rv().getLayoutManager()).findFirstCompletelyVisibleItemPosition();
    }

    private String label() {
        return ((TextView) viewer.findViewById(R.id.tvPosition)).getText().toString();
    }

    /**
     * Turns fractions into pixels, so (0.5, 0.9) touches the middle of the width at 90% of the
     * height. settle runs pending work so the scroll ends before top is read.
     */
    private void tap(float xFraction, float yFraction) {
        touch(rv(), rv().getWidth() * xFraction, rv().getHeight() * yFraction);
        settle();
    }

    /**
     * With 100 rows the percentage equals the shown line: a top of 40 gives "41 / 100 (41%)". The
     * recent entry stores 100 as the maximum and top as the position.
     */
    @Test
    public void readsOneRowPerLineAndResumesAtTheSavedLine() {
        open("01.txt");
        assertEquals(100, rv().getAdapter().getItemCount());
        assertEquals("[01.txt] 1 / 100 (1%)", label());
        RecentData recent = PreferenceUtil.getRecentFile(viewer).get(0);
        assertEquals("01.txt", recent.getFileName());
        assertEquals(100, recent.getMaxPosition());

        // With the default touch area 0, the lower half turns forward, so top moves past 0.
        tap(0.5f, 0.9f);
        int top = top();
        assertTrue(top > 0);
        assertEquals(String.format("[01.txt] %d / 100 (%d%%)", top + 1, top + 1), label());
        assertEquals(top, PreferenceUtil.getRecentFile(viewer).get(0).getRecentPosition());

        // Finishing and reopening must scroll back to the stored recent position.
        viewer.finish();
        open("01.txt");
        assertEquals(top, top());
        assertEquals(String.format("[01.txt] %d / 100 (%d%%)", top + 1, top + 1), label());
    }

    @Test
    public void pagesTurnByTouchAreaAndVolumeKeysWhileArrowKeysArePremium() {
        open("01.txt");
        // Volume down turns a page forward and volume up turns one back; each turn is checked
        // against top.
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        int page = top();
        assertTrue(page > 0);
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        int page2 = top();
        assertTrue(page2 > page);
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertTrue(top() < page2);
        // touch area 0: the top half goes back
        tap(0.5f, 0.1f);
        assertTrue(top() < page);

        // touch area 2: the right half goes on, the left half back
        PreferenceUtil.setMenuTouchArea(viewer, 2);
        open("01.txt");
        int start = top();
        tap(0.9f, 0.1f);
        int after = top();
        assertTrue(after > start);
        tap(0.1f, 0.9f);
        assertTrue(top() < after);
        start = top();

        // Arrow keys and Ctrl+F only show the premium toast and leave the position unchanged.
        key(viewer, KeyEvent.KEYCODE_DPAD_DOWN, 0);
        assertEquals("S펜, 키보드로 페이지 넘기기는 [프리미엄 기능]입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(start, top());
        // Clears the toast so the next assertion sees the Ctrl+F toast and not the one left by the
        // arrow key.
        ShadowToast.reset();
        key(viewer, KeyEvent.KEYCODE_F, KeyEvent.META_CTRL_ON);
        assertEquals("S펜, 키보드로 페이지 넘기기는 [프리미엄 기능]입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(start, top());
    }

    @Test
    public void theEndsOfAFileOfferTheNeighbourFiles() {
        // All three rows fit on screen, so the start and the end of the file are both visible.
        open("02.txt");
        assertEquals(Arrays.asList("첫째 줄", "둘째 줄", "셋째 줄"), rows());
        // a fling towards the start offers the previous file, though the end shows too
        long t = SystemClock.uptimeMillis();
        float x = rv().getWidth() / 2f, h = rv().getHeight();
        // Down at 20%, move to 50%, up at 80%: the drag goes downward, which moves towards the
        // start.
        rv().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, h * 0.2f, 0));
        rv().dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, h * 0.5f, 0));
        rv().dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, h * 0.8f, 0));
        assertEquals("이전 파일 [01.txt]을(를) 불러올까요??", message(ShadowDialog.getLatestDialog()));
        // Volume down at the end of the file offers the next file in a CustomAlertDialog.
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialog);
        assertEquals("다음 파일 [03.txt]을(를) 이어서 읽으시겠습니까?", message(dialog));
        // Accepting loads 03.txt, and both the recent list and the application's selected recent
        // entry switch to it. Row 1 of 3 gives 33%.
        dialog.findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals(Arrays.asList("\uFEFF하나", "둘", "셋"), rows());
        assertEquals("[03.txt] 1 / 3 (33%)", label());
        assertEquals("03.txt", PreferenceUtil.getRecentFile(viewer).get(0).getFileName());
        assertEquals("03.txt", MyApplication.getInstance().getSelectedRecentData().getFileName());

        // 03.txt is the last file, so only a toast appears, while volume up still offers 02.txt.
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("다음 파일이 없습니다.", ShadowToast.getTextOfLatestToast());
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("이전 파일 [02.txt]을(를) 불러올까요??", message(dialog));

        open("01.txt");
        // 01.txt is the first file, so going back only shows a toast.
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals("이전 파일이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNeighboursAreTheFoldersTextFilesAlone() throws Exception {
        // 01b.jpg sorts between 01.txt and 02.txt, and the 02b_sub folder sorts between 02.txt and
        // 03.txt. The neighbours staying 01.txt and 03.txt shows that only text files count.
        write(folder, "01b.jpg", new byte[]{'x'});
        new File(folder, "02b_sub").mkdirs();
        open("02.txt");
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("다음 파일 [03.txt]을(를) 이어서 읽으시겠습니까?", message(ShadowDialog.getLatestDialog()));
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals("이전 파일 [01.txt]을(를) 불러올까요??", message(ShadowDialog.getLatestDialog()));
    }

    /**
     * findViewHolderForAdapterPosition has no holder for a row that is not laid out, so this
     * helper is used only on the three-line files, where every row is on screen.
     */
    private List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv().getAdapter().getItemCount(); i++) {
            rows.add(((TextView) rv().findViewHolderForAdapterPosition(i).itemView).getText().toString());
        }
        return rows;
    }

    @Test
    public void charsetComesFromTheByteOrderMark() throws Exception {
        assertEquals("UTF-8", FunctionUtil.getCharset(new File(folder, "01.txt").getPath()));
        assertEquals("EUC-KR", FunctionUtil.getCharset(new File(folder, "02.txt").getPath()));
        assertEquals("UTF-16LE", FunctionUtil.getCharset(new File(folder, "03.txt").getPath()));
        // FE FF is the UTF-16BE byte order mark.
        File be = write(folder, "be.txt", new byte[]{(byte) 0xFE, (byte) 0xFF, 0, 'a'});
        assertEquals("UTF-16BE", FunctionUtil.getCharset(be.getPath()));
    }

    @Test
    public void searchCountsHighlightsAndWraps() {
        open("01.txt");
        // Opening the find panel slides it into place, which shows as a negative translationY.
        menu(viewer, R.id.btnMenuFind);
        assertTrue(viewer.findViewById(R.id.layoutFindText).getTranslationY() < 0);
        TextView count = viewer.findViewById(R.id.tvFindCount);
        ((EditText) viewer.findViewById(R.id.etFindText)).setText("needle");
        viewer.findViewById(R.id.btnFindText).performClick();
        settle();
        // The first match is row 10; its text gets exactly one BackgroundColorSpan as the
        // highlight.
        assertEquals("1 / 3", count.getText().toString());
        assertEquals(10, top());
        CharSequence row = ((TextView) rv().findViewHolderForAdapterPosition(10).itemView).getText();
        assertEquals(1, ((Spanned) row).getSpans(0, row.length(), BackgroundColorSpan.class).length);

        viewer.findViewById(R.id.btnFindNext).performClick();
        settle();
        assertEquals("2 / 3", count.getText().toString());
        assertEquals(50, top());
        // From match 2, two steps forward reach 3 and then wrap to 1; stepping back from 1 wraps
        // to 3, which is row 90.
        viewer.findViewById(R.id.btnFindNext).performClick();
        viewer.findViewById(R.id.btnFindNext).performClick();
        settle();
        assertEquals("1 / 3", count.getText().toString());
        viewer.findViewById(R.id.btnFindPrev).performClick();
        settle();
        assertEquals("3 / 3", count.getText().toString());
        assertEquals(90, top());

        ((EditText) viewer.findViewById(R.id.etFindText)).setText("nothing");
        viewer.findViewById(R.id.btnFindText).performClick();
        assertEquals("일치하는 단어가 없습니다.", ShadowToast.getTextOfLatestToast());
        viewer.findViewById(R.id.btnFindNext).performClick();
        assertEquals(90, top());
    }

    @Test
    public void movePanelJumpsToLines() {
        open("01.txt");
        menu(viewer, R.id.btnMenuMove);
        SeekBar seek = viewer.findViewById(R.id.seekPage);
        assertEquals(99, seek.getMax());
        seek.setProgress(40);
        settle();
        assertEquals(40, top());
        assertEquals("[01.txt] 41 / 100 (41%)", label());
        // Next and Prev step one line each (40 to 41, then 41 to 39), and the result is saved as
        // the recent position.
        viewer.findViewById(R.id.btnNext).performClick();
        settle();
        assertEquals(41, top());
        viewer.findViewById(R.id.btnPrev).performClick();
        viewer.findViewById(R.id.btnPrev).performClick();
        settle();
        assertEquals(39, top());
        assertEquals(39, PreferenceUtil.getRecentFile(viewer).get(0).getRecentPosition());
    }

    @Test
    public void bookmarksAreAddedPerFileJumpedToAndDeleted() {
        // A bookmark for another file is stored first. The list for 01.txt must start empty while
        // the stored total counts both files.
        List<BookmarkData> stored = new ArrayList<>();
        stored.add(new BookmarkData("other.txt", "mark", "x", 3));
        PreferenceUtil.setBookmark(main, stored);
        open("01.txt");
        menu(viewer, R.id.btnMenuMove);
        ((SeekBar) viewer.findViewById(R.id.seekPage)).setProgress(20);
        settle();
        // The back press closes the move panel before the bookmark panel opens.
        viewer.onBackPressed();
        menu(viewer, R.id.btnMenuBookmark);
        RecyclerView marks = list(viewer.findViewById(R.id.layoutBookmark), R.id.rvBookmarkList);
        assertEquals(0, marks.getAdapter().getItemCount());

        viewer.findViewById(R.id.btnBookmarkAdd).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BookmarkAddDialog);
        assertEquals("line 20", message(dialog));
        assertEquals("줄 20", ((TextView) dialog.findViewById(R.id.tvPosition)).getText().toString());
        ((EditText) dialog.findViewById(R.id.etTitle)).setText("mark");
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        marks = list(viewer.findViewById(R.id.layoutBookmark), R.id.rvBookmarkList);
        assertEquals(Arrays.asList("mark"), texts(marks, R.id.tvTitle));
        assertEquals(2, PreferenceUtil.getBookmark(viewer).size());

        // the same title twice in one file is refused and the dialog stays
        viewer.findViewById(R.id.btnBookmarkAdd).performClick();
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etTitle)).setText("mark");
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("중복된 타이틀이 있습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals(2, PreferenceUtil.getBookmark(viewer).size());
        dialog.findViewById(R.id.btnNegative).performClick();

        // The test moves away to row 60, so tapping the bookmark must jump back to row 20.
        menu(viewer, R.id.btnMenuMove);
        ((SeekBar) viewer.findViewById(R.id.seekPage)).setProgress(60);
        settle();
        viewer.onBackPressed();
        click(marks, R.id.tvTitle, "mark", R.id.layoutBookmark);
        settle();
        assertEquals(20, top());

        // Keeps the row view from before the deletion, so the test can click it after its item is
        // gone.
        View removed = row(marks, 0).findViewById(R.id.layoutBookmark);
        click(marks, R.id.tvTitle, "mark", R.id.btnDelete);
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("[mark]를 삭제하시겠습니까?", message(dialog));
        dialog.findViewById(R.id.btnPositive).performClick();
        // a removed row tapped while it leaves does nothing
        removed.performClick();
        assertEquals(0, list(viewer.findViewById(R.id.layoutBookmark), R.id.rvBookmarkList).getAdapter().getItemCount());
        // Only the bookmark of the current file is removed; the one for other.txt stays.
        List<BookmarkData> left = PreferenceUtil.getBookmark(viewer);
        assertEquals(1, left.size());
        assertEquals("other.txt", left.get(0).getFileName());
    }
}
