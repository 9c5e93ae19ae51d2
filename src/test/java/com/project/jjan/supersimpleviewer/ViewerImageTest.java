/*
 * Tests the image viewer on a folder's images and a zip's pages, turned by tap, volume keys and
 * the page seek bar. Graphics run in native mode so bitmaps keep real pixels. Each image's width
 * identifies which file is shown, and its red left half and blue right half show which half half
 * mode displays. setUp writes the comic folder and a second folder. The zip helper writes archives
 * whose entries get widths 10, 20, 30 and so on by position, which lets the page order be read
 * from the widths.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerImageActivity;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Images of a folder and pages of a zip, with half and reverse mode.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerImageTest {

    private File comic;
    private MainActivity main;
    private ViewerImageActivity viewer;

    /**
     * An image width px wide: its left half red, its right half blue.
     */
    private static byte[] image(int width, Bitmap.CompressFormat format) {
        // The height is fixed at 10, so getPixel(2, 5) reads the middle row near the left edge.
        // For width 10, columns 0 to 4 are red.
        Bitmap bitmap = Bitmap.createBitmap(width, 10, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < 10; y++) {
                bitmap.setPixel(x, y, x < width / 2 ? Color.RED : Color.BLUE);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, 100, out);
        return out.toByteArray();
    }

    @Before
    public void setUp() throws Exception {
        comic = new File(root(), "comic");
        // The folder's page order follows file names: 1.png, 11.png, 2.png. The text file is
        // skipped, and 4.jpg is listed apart from the pngs.
        write(comic, "0 notes.txt", new byte[]{'x'});
        write(comic, "1.png", image(10, Bitmap.CompressFormat.PNG));
        write(comic, "11.png", image(20, Bitmap.CompressFormat.PNG));
        write(comic, "2.png", image(30, Bitmap.CompressFormat.PNG));
        write(comic, "4.jpg", image(40, Bitmap.CompressFormat.JPEG));
        write(new File(root(), "comic2"), "a.png", image(50, Bitmap.CompressFormat.PNG));
        main = startMain();
    }

    /**
     * Keeps the opened viewer in the field so label, shown and tap act on it.
     */
    private ViewerImageActivity open(String... names) {
        viewer = AppTestUtil.open(main, ViewerImageActivity.class, names);
        return viewer;
    }

    private String label() {
        return ((TextView) viewer.findViewById(R.id.tvPosition)).getText().toString();
    }

    /**
     * The current page's bitmap, read from the image view's drawable.
     */
    private Bitmap shown() {
        return ((BitmapDrawable) ((android.widget.ImageView) viewer.findViewById(R.id.pvImageViewer)).getDrawable()).getBitmap();
    }

    /**
     * Taps across the image view at the given fraction of its width, at mid height, then settles.
     */
    private void tap(float xFraction) {
        View pv = viewer.findViewById(R.id.pvImageViewer);
        touch(pv, pv.getWidth() * xFraction, pv.getHeight() / 2f);
        settle();
    }

    @Test
    public void opensTheTappedImageAmongTheFoldersImagesAndTurnsPages() {
        // 11.png is page 2 of 3 because names sort as strings, so it comes after 1.png and before
        // 2.png.
        open("comic", "11.png");
        assertEquals("[comic] 2 / 3", label());
        assertEquals(20, shown().getWidth());
        // touch area 2: right half next, left half back
        tap(0.9f);
        assertEquals("[comic] 3 / 3", label());
        assertEquals(30, shown().getWidth());
        // The recent entry stores the position counted from 0: page 3 of 3 is stored as 2, with a
        // maximum of 3.
        RecentData recent = PreferenceUtil.getRecentFile(viewer).get(0);
        assertEquals("2.png", recent.getFileName());
        assertEquals(2, recent.getRecentPosition());
        assertEquals(3, recent.getMaxPosition());
        tap(0.1f);
        assertEquals("[comic] 2 / 3", label());
        // Volume up goes back a page and volume down goes forward.
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals("[comic] 1 / 3", label());
        assertEquals(10, shown().getWidth());
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 2 / 3", label());
        // The D-pad is a premium key while locked. It only shows a toast and leaves the page
        // unchanged.
        key(viewer, KeyEvent.KEYCODE_DPAD_RIGHT, 0);
        assertEquals("S펜, 키보드로 페이지 넘기기는 [프리미엄 기능]입니다.", ShadowToast.getTextOfLatestToast());
        assertEquals("[comic] 2 / 3", label());

        menu(viewer, R.id.btnMenuMove);
        ((SeekBar) viewer.findViewById(R.id.seekPage)).setProgress(0);
        assertEquals("[comic] 1 / 3", label());
        viewer.findViewById(R.id.btnNext).performClick();
        assertEquals("[comic] 2 / 3", label());
    }

    @Test
    public void theOpenedImageIsFoundByItsWholeName() {
        // "1.png" lies inside "11.png", and a text file sorts before both
        open("comic", "1.png");
        assertEquals("[comic] 1 / 3", label());
        assertEquals(10, shown().getWidth());
        viewer.finish();
        // Each reopen must find its file by the whole name; a partial match would put 1.png on
        // 11.png's page.
        open("2.png");
        assertEquals("[comic] 3 / 3", label());
        assertEquals(30, shown().getWidth());
        // a jpg opens among the folder's jpgs alone
        viewer.finish();
        open("4.jpg");
        // 4.jpg is the only jpg, so its list has one page.
        assertEquals("[comic] 1 / 1", label());
    }

    @Test
    public void halfModeShowsEachHalfAndReverseSwapsThem() {
        // In half mode, 1.png (10 wide) is shown as 5-wide halves. The first volume-down shows the
        // blue right half on the same page, and the next moves to 11.png's red left half.
        open("comic", "1.png");
        menu(viewer, R.id.btnMenuHalf);
        assertTrue(PreferenceUtil.isHalfMode(viewer));
        assertEquals(5, shown().getWidth());
        assertEquals(Color.RED, shown().getPixel(2, 5));
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 1 / 3", label());
        assertEquals(Color.BLUE, shown().getPixel(2, 5));
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 2 / 3", label());
        assertEquals(10, shown().getWidth());
        assertEquals(Color.RED, shown().getPixel(2, 5));
        // back from the first half lands on the second half of the previous image
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        assertEquals("[comic] 1 / 3", label());
        assertEquals(Color.BLUE, shown().getPixel(2, 5));

        // With reverse on, seek progress 1 lands on page 2 and shows its blue right half first.
        // The next volume-down shows its red left half and still reads 2 / 3.
        menu(viewer, R.id.btnMenuReverse);
        assertTrue(PreferenceUtil.isReverseMode(viewer));
        menu(viewer, R.id.btnMenuMove);
        ((SeekBar) viewer.findViewById(R.id.seekPage)).setProgress(1);
        assertEquals(Color.BLUE, shown().getPixel(2, 5));
        viewer.onBackPressed();
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 2 / 3", label());
        assertEquals(Color.RED, shown().getPixel(2, 5));
    }

    @Test
    public void anUpperCaseExtensionIsAnImageToo() throws Exception {
        File dcim = new File(root(), "DCIM");
        for (int i = 1; i <= 3; i++) {
            write(dcim, "IMG_000" + i + ".JPG", image(10 * i, Bitmap.CompressFormat.JPEG));
        }
        main = startMain();
        open("DCIM", "IMG_0002.JPG");
        assertEquals("[DCIM] 2 / 3", label());
        assertEquals(20, shown().getWidth());
    }

    @Test
    public void steppingBackInWholeModeThenHalfModeStartsOnTheFirstHalf() {
        // Going back from 11.png to 1.png in whole mode and then switching to half mode starts on
        // the red left half; volume-down then gives the blue half of the same page.
        open("comic", "11.png");
        key(viewer, KeyEvent.KEYCODE_VOLUME_UP, 0);
        menu(viewer, R.id.btnMenuHalf);
        assertEquals("[comic] 1 / 3", label());
        assertEquals(Color.RED, shown().getPixel(2, 5));
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 1 / 3", label());
        assertEquals(Color.BLUE, shown().getPixel(2, 5));
    }

    @Test
    public void anUndecodableImageInHalfModeLeavesABlankPage() throws Exception {
        // An undecodable 3.png sorts after 2.png, making four pages. Opening at 2.png (page 3),
        // two volume-downs pass its second half and reach page 4, which shows no bitmap for either
        // half.
        write(comic, "3.png", new byte[]{'x'});
        open("comic", "2.png");
        menu(viewer, R.id.btnMenuHalf);
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 4 / 4", label());
        assertNull(shown());
        // and its second half
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[comic] 4 / 4", label());
        assertNull(shown());
    }

    @Test
    public void theLastImageOffersTheNextFolder() throws Exception {
        // the next folder opens on its first image in name order, whatever order the disk lists
        for (String name : new String[]{"f.png", "e.png", "d.png", "c.png", "b.png", "0.png"}) {
            // comic2 already holds a.png (50 wide). These add six more, so it has seven images,
            // and 0.png, 70 wide, sorts first by name.
            write(new File(root(), "comic2"), name, image(name.equals("0.png") ? 70 : 60, Bitmap.CompressFormat.PNG));
        }
        // a file that is no image sorts first and is passed over
        write(new File(root(), "comic2"), "0 notes.txt", new byte[]{'x'});
        open("comic", "2.png");
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CustomAlertDialog);
        assertEquals("다음 파일 [comic2]을(를) 이어서 읽으시겠습니까?", message(dialog));
        // Accepting the offer opens comic2 on its first image and records the new folder as the
        // most recent.
        dialog.findViewById(R.id.btnPositive).performClick();
        settle();
        assertEquals("[comic2] 1 / 7", label());
        assertEquals(70, shown().getWidth());
        assertEquals(new File(root(), "comic2").getPath(), PreferenceUtil.getRecentFile(viewer).get(0).getFolderPath());
        menu(viewer, R.id.btnMenuMove);
        ((SeekBar) viewer.findViewById(R.id.seekPage)).setProgress(6);
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("다음 파일이 없습니다.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSavedPositionElsewhereAsksToJumpThere() {
        // Leaving on page 3 saves that position, so reopening the folder at 1.png offers to jump
        // back to page 3.
        open("comic", "2.png");
        viewer.finish();
        open("1.png");
        assertEquals("[comic] 1 / 3", label());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("최근 읽은 기록이 있습니다.\n[3페이지]로 이동할까요?\n", message(dialog));
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("[comic] 3 / 3", label());
        assertEquals(30, shown().getWidth());
    }

    /**
     * Writes a zip whose entries are given widths by position, starting at 10 and rising by 10 for
     * every entry, including folders and text files. Folder entries get no data, and text or
     * bad-named entries get one byte that does not decode. For book.zip this gives b 10, a 20,
     * readme 30, dir/ 40, dir/c.jpg 50.
     */
    private void zip(String name, String... entries) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(new File(root(), name)))) {
            int width = 10;
            for (String entry : entries) {
                out.putNextEntry(new ZipEntry(entry));
                if (!entry.endsWith("/")) {
                    out.write(entry.endsWith(".txt") || entry.startsWith("bad") ? new byte[]{'x'} : image(width, entry.endsWith("jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG));
                }
                out.closeEntry();
                width += 10;
            }
        }
    }

    @Test
    public void zipPagesAreItsImagesInNameOrderAndResume() throws Exception {
        zip("book.zip", "b.png", "a.png", "readme.txt", "dir/", "dir/c.jpg");
        zip("book2.zip", "x.png");
        main = startMain();
        // Pages sort by entry name: a.png (20), b.png (10), dir/c.jpg (50). The text file and the
        // folder entry are skipped.
        open("book.zip");
        assertEquals("[book.zip] 1 / 3", label());
        assertEquals(20, shown().getWidth());
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("[book.zip] 2 / 3", label());
        assertEquals(10, shown().getWidth());
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals(50, shown().getWidth());
        viewer.finish();

        // Reopening the zip resumes on its saved last page without asking, and the next
        // volume-down offers book2.zip.
        open("book.zip");
        assertEquals("[book.zip] 3 / 3", label());
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("다음 파일 [book2.zip]을(를) 이어서 읽으시겠습니까?", message(dialog));
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals("[book2.zip] 1 / 1", label());
        assertEquals("book2.zip", PreferenceUtil.getRecentFile(viewer).get(0).getFileName());
    }

    @Test
    public void anArchiveWithoutPagesToastsAndCloses() throws Exception {
        // A zip holding no images shows one toast and closes the viewer. A file that is not a zip
        // at all shows the open-error toast and also closes it.
        zip("notes.zip", "readme.txt");
        write(root(), "broken.zip", new byte[]{'x'});
        main = startMain();
        open("notes.zip");
        assertEquals("압축 파일에 이미지가 없습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
        open("broken.zip");
        assertEquals("압축 파일을 여는 도중 오류가 발생했습니다.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aDamagedZipEntryToastsAndKeepsTheShownPage() throws Exception {
        // broken.zip has a.png (10 wide) and bad1.png, which does not decode. In half mode the
        // first volume-down shows a's blue half, and each step onto the damaged page shows the
        // error toast. The shown bitmap stays that blue half and is not recycled.
        zip("broken.zip", "a.png", "bad1.png");
        main = startMain();
        open("broken.zip");
        menu(viewer, R.id.btnMenuHalf);
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        // the damaged page, then its second half
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("압축 파일을 여는 도중 오류가 발생했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown().isRecycled());
        // Clears the recorded toast so the next assertion proves the error was shown again.
        ShadowToast.reset();
        key(viewer, KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        assertEquals("압축 파일을 여는 도중 오류가 발생했습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(shown().isRecycled());
        assertEquals(Color.BLUE, shown().getPixel(2, 5));
    }
}
