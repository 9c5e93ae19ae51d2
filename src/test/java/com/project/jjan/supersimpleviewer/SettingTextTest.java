/*
 * Drives the text settings screen under Robolectric and checks each change three ways at once: the
 * on-screen label, the value stored through PreferenceUtil, and the live preview. setUp reaches
 * the screen the way a user does, from the main drawer, then builds SettingTextActivity from the
 * intent MainActivity tried to start. The colour tests work the colour dialog through its hex
 * field, wheel and bar. The theme tests go through the theme list dialog, its add dialog and its
 * delete confirmation. The last tests open the text viewer, start settings for a result, and hand
 * the result code back with receiveResult so the viewer reapplies what changed.
 */
package com.project.jjan.supersimpleviewer;

import static com.project.jjan.supersimpleviewer.AppTestUtil.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.activity.SettingTextActivity;
import com.project.jjan.supersimpleviewer.activity.ViewerTextActivity;
import com.project.jjan.supersimpleviewer.dialog.ColorWheelDialog;
import com.project.jjan.supersimpleviewer.dialog.ThemeDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/**
 * Text settings, the colour dialog and themes.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingTextTest {

    /**
     * Set by setUp; the viewer tests replace both with instances they start themselves.
     */
    private MainActivity main;
    private SettingTextActivity settings;

    /**
     * Runs before every test, so each one begins on a freshly created settings screen with the
     * default values the assertions expect.
     */
    @Before
    public void setUp() {
        main = startMain();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_settings_text, 0);
        // Robolectric records started intents instead of launching them, so the intent is taken
        // from the queue and checked before the activity is built by hand.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingTextActivity.class.getName(), started.getComponent().getClassName());
        // Building from the captured intent keeps any extras MainActivity put on it; setup()
        // carries the activity through create, start and resume.
        settings = Robolectric.buildActivity(SettingTextActivity.class, started).setup().get();
        idle();
    }

    /**
     * Reads a label's current text, for example "18" from the font-size label before any click.
     */
    private String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    /**
     * The idle() after the click lets work the screen posts to the main looper finish before the
     * caller asserts on labels or preferences.
     */
    private void click(int id) {
        settings.findViewById(id).performClick();
        idle();
    }

    @Test
    public void sizesPaddingsAndMenuAreChangedAndSaved() {
        // The font size starts at 18, and one Up step gives 19 in the label, the preference and
        // the preview; 19f px equals 19 sp only because the test screen's density maps them one to
        // one.
        assertEquals("18", text(R.id.tvFontSize));
        click(R.id.btnFontSizeUp);
        assertEquals("19", text(R.id.tvFontSize));
        assertEquals(19, PreferenceUtil.getTextSize(settings));
        assertEquals(19f, ((TextView) settings.findViewById(R.id.tvTextPreview)).getTextSize(), 0.01f);
        ((SeekBar) settings.findViewById(R.id.seekLineSpace)).setProgress(7);
        assertEquals("7", text(R.id.tvLineSpace));
        assertEquals(7f, PreferenceUtil.getLineSpace(settings), 0f);

        // Start padding starts at 20 and steps by 5, so one Up gives 25; the preview applies it in
        // pixels via convertDpToPx, not as raw dp.
        click(R.id.btnPaddingStartUp);
        assertEquals("25", text(R.id.tvPaddingStart));
        assertEquals(25, PreferenceUtil.getPaddingStart(settings));
        assertEquals(FunctionUtil.convertDpToPx(settings, 25), settings.findViewById(R.id.layoutPreview).getPaddingStart());

        ((Spinner) settings.findViewById(R.id.spinMenuLocation)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spinMenuOpacity)).setSelection(4);
        ((Spinner) settings.findViewById(R.id.spinMenuTouchArea)).setSelection(3);
        // Spinner selection callbacks are posted, so idle() must run before their saved values can
        // be read.
        idle();
        // Each spinner stores its selected position as an index, not the shown text.
        assertEquals(0, PreferenceUtil.getMenuLocation(settings));
        assertEquals(4, PreferenceUtil.getMenuOpacity(settings));
        assertEquals(3, PreferenceUtil.getMenuTouchArea(settings));
        ImageView menu = settings.findViewById(R.id.ivMenuPreview);
        // Location index 0 pins the preview menu icon to the parent's top edge.
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, ((ConstraintLayout.LayoutParams) menu.getLayoutParams()).topToTop);
        // Opacity index 4 becomes alpha 0.4, so alpha is index / 10; the viewer test below gets
        // 0.5 from index 5 the same way.
        assertEquals(0.4f, menu.getAlpha(), 0.001f);

        // Back finishes with RESULT_OK, which the viewer relies on to know it should reapply the
        // settings.
        settings.onBackPressed();
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void paddingsStepByFiveWithinZeroToHundred() {
        for (int i = 0; i < 6; i++) click(R.id.btnPaddingTopDown);
        assertEquals("0", text(R.id.tvPaddingTop));
        assertEquals(0, PreferenceUtil.getPaddingTop(settings));
        // Twenty-five Up steps from 20 would give 145, so landing on 100 shows the upper clamp.
        for (int i = 0; i < 25; i++) click(R.id.btnPaddingBottomUp);
        assertEquals("100", text(R.id.tvPaddingBottom));
        assertEquals(100, PreferenceUtil.getPaddingBottom(settings));
        click(R.id.btnPaddingEndDown);
        assertEquals(15, PreferenceUtil.getPaddingEnd(settings));
        // font size: progress 0 is 5sp
        for (int i = 0; i < 20; i++) click(R.id.btnFontSizeDown);
        assertEquals(5, PreferenceUtil.getTextSize(settings));

        // Up leaves like Back
        shadowOf(settings).clickMenuItem(android.R.id.home);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void colourDialogTakesWheelBarAndHexAndKeepsTheLastGoodColour() {
        // Tapping the text-colour row opens the colour dialog with the current colour; the default
        // a0a0a0 appears as six digits, without alpha.
        click(R.id.layoutTextColor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ColorWheelDialog);
        EditText hex = dialog.findViewById(R.id.etHexColor);
        assertEquals("a0a0a0", hex.getText().toString());

        // Six hex digits are taken as an opaque colour, so "336699" becomes 0xff336699 and the
        // swatch updates while the text is typed, before OK.
        hex.setText("336699");
        assertEquals(0xff336699, ((ColorDrawable) dialog.findViewById(R.id.ivColor).getBackground()).getColor());
        // Text that does not parse leaves the dialog's colour at the last valid value instead of
        // clearing it.
        hex.setText("zz");
        assertEquals(0xff336699, ((ColorWheelDialog) dialog).getColor());
        // OK closes the dialog and saves the colour, which then reaches the preview text and the
        // row's round swatch.
        dialog.findViewById(R.id.btnPositive).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0xff336699, PreferenceUtil.getTextColor(settings));
        assertEquals(0xff336699, ((TextView) settings.findViewById(R.id.tvTextPreview)).getCurrentTextColor());
        assertEquals(0xff336699, ((ShapeDrawable) settings.findViewById(R.id.ivTextColor).getBackground()).getPaint().getColor());

        // the wheel's right edge at mid height is pure red; the bar's middle is half way to black
        click(R.id.layoutBackgroundColor);
        dialog = ShadowDialog.getLatestDialog();
        View wheel = dialog.findViewById(R.id.colorWheel);
        // The touch lands on the wheel's right edge at half its height, where the existing comment
        // places pure red.
        touch(wheel, wheel.getWidth(), wheel.getHeight() / 2f);
        assertEquals("ff0000", ((EditText) dialog.findViewById(R.id.etHexColor)).getText().toString());
        View bar = dialog.findViewById(R.id.seekHorizontal);
        // A touch at the bar's midpoint scales each channel by about half: 0xff becomes 0x80, so
        // ff0000 turns into 800000.
        touch(bar, bar.getWidth() / 2f, bar.getHeight() / 2f);
        assertEquals("800000", ((EditText) dialog.findViewById(R.id.etHexColor)).getText().toString());
        dialog.findViewById(R.id.btnPositive).performClick();
        // The background colour is stored, and the preview layout's background is set to the same
        // colour.
        assertEquals(0xff800000, PreferenceUtil.getBackgroundColor(settings));
        assertEquals(0xff800000, ((ColorDrawable) settings.findViewById(R.id.layoutPreview).getBackground()).getColor());
    }

    /**
     * Depth-first search that returns the first EditText under a view, or null if there is none;
     * the add-theme dialog's input is found this way rather than by id.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void themesApplyAddWithUniqueNamesAndDelete() {
        click(R.id.btnTheme);
        Dialog themes = ShadowDialog.getLatestDialog();
        assertTrue(themes instanceof ThemeDialog);
        RecyclerView rv = list(themes.getWindow().getDecorView(), R.id.rvThemeList);
        // The theme list starts with seven built-in themes.
        assertEquals(7, rv.getAdapter().getItemCount());
        // The helper finds the row whose tvName shows the given text and clicks its layoutTheme.
        // Choosing theme 3 closes the dialog and applies white text on black.
        AppTestUtil.click(rv, R.id.tvName, "기본 테마3", R.id.layoutTheme);
        assertFalse(themes.isShowing());
        assertEquals(0xffffffff, PreferenceUtil.getTextColor(settings));
        assertEquals(0xff000000, PreferenceUtil.getBackgroundColor(settings));
        assertEquals(0xffffffff, ((TextView) settings.findViewById(R.id.tvTextPreview)).getCurrentTextColor());

        click(R.id.btnTheme);
        themes = ShadowDialog.getLatestDialog();
        // The list dialog's positive button opens an add dialog. Its suggested name carries 8, one
        // past the seven themes already listed.
        themes.findViewById(R.id.btnPositive).performClick();
        AlertDialog add = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("테마8", findEditText(add.getWindow().getDecorView()).getText().toString());
        // Adding saves the colours currently applied, white text from theme 3, as a new eighth
        // theme at index 7.
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The list is looked up again in the same dialog, which stays open after the add, so its
        // adapter count reflects the change.
        rv = list(themes.getWindow().getDecorView(), R.id.rvThemeList);
        assertEquals(8, rv.getAdapter().getItemCount());
        assertEquals(8, PreferenceUtil.getTheme(settings).size());
        assertEquals(0xffffffff, PreferenceUtil.getTheme(settings).get(7).getTextColor());

        themes.findViewById(R.id.btnPositive).performClick();
        add = (AlertDialog) ShadowDialog.getLatestDialog();
        // Reusing an existing name is refused with a toast, and the stored theme count stays at 8.
        findEditText(add.getWindow().getDecorView()).setText("기본 테마1");
        add.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("이름이 동일한 테마가 있습니다.\n이름을 다르게 지정해주세요.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, PreferenceUtil.getTheme(settings).size());

        // The row's view is kept before the delete so it can still be tapped after its item is
        // removed.
        View removed = row(rv, texts(rv, R.id.tvName).indexOf("기본 테마2")).findViewById(R.id.layoutTheme);
        // Delete asks for confirmation first; the change happens only after the positive button.
        AppTestUtil.click(rv, R.id.tvName, "기본 테마2", R.id.btnDelete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // a removed row tapped while it leaves does nothing
        removed.performClick();
        idle();
        assertTrue(themes.isShowing());
        rv = list(themes.getWindow().getDecorView(), R.id.rvThemeList);
        assertEquals(7, rv.getAdapter().getItemCount());
        assertFalse(texts(rv, R.id.tvName).contains("기본 테마2"));
        assertEquals(7, PreferenceUtil.getTheme(settings).size());
        // With theme 2 gone from index 1, theme 3 moves up into index 1, and the stored list drops
        // to 7.
        assertEquals("기본 테마3", PreferenceUtil.getTheme(settings).get(1).getName());
    }

    /**
     * Applies a theme by name through the same route as the themes test: open the list, then click
     * the row with that name.
     */
    private void theme(String name) {
        click(R.id.btnTheme);
        AppTestUtil.click(list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rvThemeList), R.id.tvName, name, R.id.layoutTheme);
    }

    /**
     * The first start writes the default colours. Calling MyApplication.onCreate again simulates a
     * restart, and a chosen white, for text via theme 3 and for background via theme 7, must
     * survive it rather than be reset to the defaults.
     */
    @Test
    public void aFirstStartWritesTheDefaultColoursAndAChosenWhiteOutlivesARestart() {
        assertEquals(0xffa0a0a0, PreferenceUtil.getTextColor(settings));
        assertEquals(0xff0b171d, PreferenceUtil.getBackgroundColor(settings));
        theme("기본 테마3");
        MyApplication.getInstance().onCreate();
        assertEquals(0xffffffff, PreferenceUtil.getTextColor(settings));
        theme("기본 테마7");
        MyApplication.getInstance().onCreate();
        assertEquals(0xffffffff, PreferenceUtil.getBackgroundColor(settings));
    }

    /**
     * Eight hex digits carry alpha, so "0a336699" is stored as 0x0a336699. When the dialog reopens
     * it shows only the six colour digits.
     */
    @Test
    public void theColourDialogOpensOnAColourWithLowAlpha() {
        click(R.id.layoutTextColor);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etHexColor)).setText("0a336699");
        dialog.findViewById(R.id.btnPositive).performClick();
        assertEquals(0x0a336699, PreferenceUtil.getTextColor(settings));
        click(R.id.layoutTextColor);
        assertEquals("336699", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etHexColor)).getText().toString());
    }

    @Test
    public void theTextViewerAppliesTheSettingsItOpened() throws Exception {
        // A two-line file gives the viewer rows to measure after settings change.
        write(root(), "a.txt", "one\ntwo\n".getBytes("UTF-8"));
        main = startMain();
        ViewerTextActivity viewer = open(main, ViewerTextActivity.class, "a.txt");
        viewer.findViewById(R.id.btnMenu).performClick();
        viewer.findViewById(R.id.btnMenuSetting).performClick();
        // The viewer starts settings for a result with request code 1; the captured intent is used
        // to build the settings screen.
        Intent started = startedForResult(viewer, SettingTextActivity.class, 1);
        settings = Robolectric.buildActivity(SettingTextActivity.class, started).setup().get();
        // Font size goes 18 to 19, top padding 20 to 25, the menu moves to the top, and opacity is
        // set to index 5.
        click(R.id.btnFontSizeUp);
        click(R.id.btnPaddingTopUp);
        ((Spinner) settings.findViewById(R.id.spinMenuLocation)).setSelection(0);
        ((Spinner) settings.findViewById(R.id.spinMenuOpacity)).setSelection(5);
        idle();
        settings.onBackPressed();
        // The viewer gets the same result code Back produced, which is what makes it reapply the
        // stored settings.
        shadowOf(viewer).receiveResult(started, shadowOf(settings).getResultCode(), null);
        RecyclerView rv = list(viewer.findViewById(R.id.layoutViewer), R.id.rvTextViewer);
        // Row text size, list top padding in pixels, and the menu button's anchor and alpha each
        // show one of the changed settings.
        assertEquals(19f, ((TextView) rv.findViewHolderForAdapterPosition(0).itemView).getTextSize(), 0.01f);
        assertEquals(FunctionUtil.convertDpToPx(viewer, 25), rv.getPaddingTop());
        View menu = viewer.findViewById(R.id.btnMenu);
        assertEquals(ConstraintLayout.LayoutParams.PARENT_ID, ((ConstraintLayout.LayoutParams) menu.getLayoutParams()).topToTop);
        assertEquals(0.5f, menu.getAlpha(), 0.001f);
    }

    @Test
    public void afterSettingsOnlyTheCutOffLastRowIsFaded() throws Exception {
        StringBuilder sb = new StringBuilder();
        // A hundred lines are more than fit on screen, so the last visible row is cut off.
        for (int i = 0; i < 100; i++) {
            sb.append("line ").append(i).append('\n');
        }
        write(root(), "long.txt", sb.toString().getBytes("UTF-8"));
        main = startMain();
        ViewerTextActivity viewer = open(main, ViewerTextActivity.class, "long.txt");
        // Lets the list lay out before the menu is opened.
        settle();
        viewer.findViewById(R.id.btnMenu).performClick();
        viewer.findViewById(R.id.btnMenuSetting).performClick();
        Intent started = startedForResult(viewer, SettingTextActivity.class, 1);
        settings = Robolectric.buildActivity(SettingTextActivity.class, started).setup().get();
        click(R.id.btnTheme);
        AppTestUtil.click(list(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rvThemeList), R.id.tvName, "기본 테마3", R.id.layoutTheme);
        settings.onBackPressed();
        shadowOf(viewer).receiveResult(started, shadowOf(settings).getResultCode(), null);
        settle();
        RecyclerView rv = viewer.findViewById(R.id.rvTextViewer);
        LinearLayoutManager manager = (LinearLayoutManager) rv.getLayoutManager();
        int last = manager.findLastVisibleItemPosition();
        // The last visible row is only partly shown, which is the case being checked.
        assertTrue(manager.findLastCompletelyVisibleItemPosition() < last);
        // Every row before the last visible one stays fully opaque after the settings change; only
        // the cut-off row is faded.
        for (int i = manager.findFirstVisibleItemPosition(); i < last; i++) {
            assertEquals("line " + i, 1f, manager.findViewByPosition(i).getAlpha(), 0.001f);
        }
        assertTrue(manager.findViewByPosition(last).getAlpha() < 1f);
    }
}
