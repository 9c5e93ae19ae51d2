package com.project.jjan.supersimpleviewer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.adapter.MainPagerAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app as a user does and reads its lists.
 */
public final class AppTestUtil {

    private AppTestUtil() {
    }

    public static MainActivity startMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets a second of animations, smooth scrolls and tap timeouts run.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * A finger down and up at x, y of the view.
     */
    public static void touch(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * A key press with the given meta state (0 for none), delivered as the window delivers it.
     */
    public static void key(Activity activity, int keyCode, int meta) {
        activity.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, keyCode, 0, meta));
        settle();
    }

    /**
     * Opens a viewer's menu button and taps one of the buttons it fans out.
     */
    public static void menu(Activity viewer, int id) {
        viewer.findViewById(R.id.btnMenu).performClick();
        settle();
        viewer.findViewById(id).performClick();
        settle();
    }

    /**
     * The storage root that MyApplication lists, made if missing.
     */
    public static File root() {
        File root = new File(MyApplication.getInstance().getRootPath());
        root.mkdirs();
        return root;
    }

    public static File write(File dir, String name, byte[] data) throws IOException {
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    public static Fragment page(MainActivity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((MainPagerAdapter) pager.getAdapter()).getItem(position);
    }

    public static RecyclerView list(View parent, int id) {
        // lists with a fixed size apply changes on the next frame
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        RecyclerView rv = parent.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        return rv;
    }

    /**
     * The text of view textId in every row, in row order.
     */
    public static List<String> texts(RecyclerView rv, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) rv.findViewHolderForAdapterPosition(i).itemView.findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * The text a dialog shows in its content view.
     */
    public static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString();
    }

    public static View row(RecyclerView rv, int position) {
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(RecyclerView rv, int textId, String text, int clickId) {
        int i = texts(rv, textId).indexOf(text);
        assertTrue(text + " is listed", i >= 0);
        row(rv, i).findViewById(clickId).performClick();
        idle();
    }

    /**
     * Taps each name in turn in the explorer tab (folders, then a file) and starts the viewer
     * that the tap asked for, as the system would.
     */
    public static <T extends Activity> T open(MainActivity main, Class<T> viewer, String... names) {
        for (String name : names) {
            click(list(page(main, 0).getView(), R.id.rvFileList), R.id.tvFileName, name, R.id.layoutFile);
        }
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(viewer.getName(), started.intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(viewer, started.intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The activity started for a result, checked against the expected class and request code.
     */
    public static Intent startedForResult(Activity activity, Class<?> target, int requestCode) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(target.getName(), started.intent.getComponent().getClassName());
        assertEquals(requestCode, started.requestCode);
        return started.intent;
    }
}
