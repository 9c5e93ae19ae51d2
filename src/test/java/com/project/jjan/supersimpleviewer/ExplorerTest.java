/*
 * Robolectric tests of the explorer tab. setUp builds a storage root that holds visible and
 * dot-prefixed folders plus files with several extensions. Each test starts MainActivity through
 * AppTestUtil and reads the file list and the breadcrumb list of the first page. Taps go through
 * the row views. The viewer a tap asks for is checked by class and request code instead of being
 * run. Saved state, meaning recent files and the last folder, is read back through PreferenceUtil.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerImageActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerTextActivity;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

/**
 * The explorer tab.
 */
@RunWith(RobolectricTestRunner.class)
public class ExplorerTest {

    private File root;

    @Before
    public void setUp() throws Exception {
        root = root();
        new File(root, "a/sub").mkdirs();
        new File(root, "B").mkdirs();
        new File(root, ".hidden").mkdirs();
        // Only the txt, jpg, jpeg, png and zip files are expected in the list; f.doc and the
        // dot-prefixed entries exist to show they are left out.
        for (String name : new String[]{"z.txt", "b.jpg", "c.jpeg", "d.png", "e.zip", "f.doc", ".h.txt"}) {
            write(root, name, new byte[]{'x'});
        }
    }

    private RecyclerView files(MainActivity activity) {
        return list(page(activity, 0).getView(), R.id.rvFileList);
    }

    private RecyclerView paths(MainActivity activity) {
        return list(page(activity, 0).getView(), R.id.rvPathList);
    }

    @Test
    public void listsFoldersThenFilesAndOpensThem() throws Exception {
        MainActivity activity = startMain();
        RecyclerView files = files(activity);
        // Folders come first, with B ahead of a as in a case-sensitive ordering where upper case
        // sorts first; files follow in name order.
        assertEquals(Arrays.asList("B", "a", "b.jpg", "c.jpeg", "d.png", "e.zip", "z.txt"), texts(files, R.id.tvFileName));

        click(files, R.id.tvFileName, "z.txt", R.id.layoutFile);
        // The text file goes to ViewerTextActivity with request code 3, while the image and zip
        // files below go to ViewerImageActivity with code 4.
        startedForResult(activity, ViewerTextActivity.class, 3);
        RecentData recent = MyApplication.getInstance().getSelectedRecentData();
        assertEquals("z.txt", recent.getFileName());
        assertEquals(root.getPath(), recent.getFolderPath());
        // The first open has already been written as one saved recent-file entry.
        assertEquals(1, PreferenceUtil.getRecentFile(activity).size());

        click(files, R.id.tvFileName, "d.png", R.id.layoutFile);
        startedForResult(activity, ViewerImageActivity.class, 4);
        assertEquals(GlobalVariable.FileType.PNG, MyApplication.getInstance().getSelectedRecentData().getType());
        click(files, R.id.tvFileName, "e.zip", R.id.layoutFile);
        startedForResult(activity, ViewerImageActivity.class, 4);
        assertEquals(GlobalVariable.FileType.ZIP, MyApplication.getInstance().getSelectedRecentData().getType());
        // the text entry of the same folder stays as it was
        assertEquals(3, PreferenceUtil.getRecentFile(activity).size());
        assertEquals("z.txt", recent.getFileName());
        assertEquals(GlobalVariable.FileType.TXT, recent.getType());
    }

    @Test
    public void rowsShowTheirTypeIcon() throws Exception {
        RecyclerView files = files(startMain());
        // Icons may be set after the first layout. The loop therefore idles the main looper and
        // sleeps, up to 50 times of 50 ms, until the last row (z.txt) has one. Row 0 is the folder
        // B.
        for (int i = 0; i < 50; i++) {
            idle();
            if (((ImageView) row(files, 6).findViewById(R.id.ivFileType)).getDrawable() != null) break;
            Thread.sleep(50);
        }
        assertNotNull(((ImageView) row(files, 0).findViewById(R.id.ivFileType)).getDrawable());
        assertNotNull(((ImageView) row(files, 6).findViewById(R.id.ivFileType)).getDrawable());
    }

    @Test
    public void foldersEnterAndLeaveByRowAndBreadcrumb() {
        MainActivity activity = startMain();
        click(files(activity), R.id.tvFileName, "a", R.id.layoutFile);
        // Inside a subfolder the first row is .., which goes up a level, and the breadcrumb adds
        // one segment per level below the root label.
        assertEquals(Arrays.asList("..", "sub"), texts(files(activity), R.id.tvFileName));
        assertEquals(Arrays.asList("내장 메모리", "a"), texts(paths(activity), R.id.tvFolderName));
        click(files(activity), R.id.tvFileName, "sub", R.id.layoutFile);
        assertEquals(Arrays.asList(".."), texts(files(activity), R.id.tvFileName));
        // Entering a folder saves it as the last visited folder.
        assertEquals(new File(root, "a/sub").getPath(), PreferenceUtil.getRecentFolderPath(activity));

        click(files(activity), R.id.tvFileName, "..", R.id.layoutFile);
        assertEquals(Arrays.asList("내장 메모리", "a"), texts(paths(activity), R.id.tvFolderName));
        assertEquals(Arrays.asList("..", "sub"), texts(files(activity), R.id.tvFileName));

        click(files(activity), R.id.tvFileName, "sub", R.id.layoutFile);
        // Row 2 of the breadcrumb is the sub segment; it is kept so it can be tapped after the
        // root segment's tap removes it.
        View removed = row(paths(activity), 2).findViewById(R.id.tvFolderName);
        click(paths(activity), R.id.tvFolderName, "내장 메모리", R.id.tvFolderName);
        // a segment tapped while it leaves does nothing
        removed.performClick();
        assertEquals(Arrays.asList("내장 메모리"), texts(paths(activity), R.id.tvFolderName));
        // Tapping the root segment drops every deeper segment and lists the root again, with
        // folder B first.
        assertEquals("B", texts(files(activity), R.id.tvFileName).get(0));
        assertEquals(root.getPath(), PreferenceUtil.getRecentFolderPath(activity));
    }

    @Test
    public void lastFolderComesBackAndAGoneOneToasts() {
        MainActivity activity = startMain();
        click(files(activity), R.id.tvFileName, "a", R.id.layoutFile);
        click(files(activity), R.id.tvFileName, "sub", R.id.layoutFile);

        MainActivity next = startMain();
        // A fresh MainActivity opens in the folder saved by the earlier one and rebuilds the full
        // breadcrumb.
        assertEquals(Arrays.asList("내장 메모리", "a", "sub"), texts(paths(next), R.id.tvFolderName));
        assertEquals(Arrays.asList(".."), texts(files(next), R.id.tvFileName));

        // sub is empty, so delete succeeds. The next start then finds its saved folder missing and
        // shows the missing-path toast.
        new File(root, "a/sub").delete();
        startMain();
        assertEquals("존재하지 않는 경로입니다.", ShadowToast.getTextOfLatestToast());
    }
}
