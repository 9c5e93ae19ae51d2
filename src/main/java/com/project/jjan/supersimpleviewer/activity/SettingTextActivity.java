/*
 * Settings screen where the reader's text style is adjusted, with a live preview and immediate
 * saving. Each control writes its new value to PreferenceUtil and applies it to the preview
 * layout, text or menu image straight away, so leaving the screen needs no save step. onCreate
 * loads the layout, shows or hides the ad, binds views, attaches listeners and then pushes the
 * stored values into the controls. The font size and line space labels are filled only through
 * onProgressChanged, so listeners must be attached before setViewValue moves the seek bars.
 * Buttons, seek bars, spinners and the color and theme dialogs all lead to the same preference
 * setters.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.ThemeData;
import com.project.jjan.supersimpleviewer.dialog.ColorWheelDialog;
import com.project.jjan.supersimpleviewer.dialog.ThemeDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

public class SettingTextActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Activity context used for every preference read and write, dp conversion and dialog
     * construction.
     */
    private Context mContext = this;
    private ConstraintLayout mLayoutPreview;
    private TextView mTvTextPreview;
    private TextView mTvFontSize;
    private TextView mTvLineSpace;
    private TextView mTvPaddingTop;
    private TextView mTvPaddingBottom;
    private TextView mTvPaddingStart;
    private TextView mTvPaddingEnd;
    private SeekBar mSeekFontSize;
    private SeekBar mSeekLineSpace;
    private ImageView mIvTextColor;
    private ImageView mIvBackgroundColor;
    private ImageView mIvMenuPreview;
    private Spinner mSpinMenuLocation;
    private Spinner mSpinMenuOpacity;
    private Spinner mSpinMenuTouchArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_text);
        // The ad view is loaded only while the app is not unlocked; otherwise it is collapsed with
        // GONE so it takes no space.
        if (!FunctionUtil.isUnlock(mContext)) {
            initAdmob();
        } else {
            hideAdmob();
        }
        // Order matters: views must be bound before listeners are attached, and listeners before
        // setViewValue so its setProgress calls reach onProgressChanged.
        setActionBar();
        initView();
        initListener();
        setViewValue();
    }

    @Override
    public void onBackPressed() {
        finishResultOk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow finishes with RESULT_OK like back, then still passes the item to the
        // superclass so its default handling runs.
        if (item.getItemId() == android.R.id.home) finishResultOk();
        return super.onOptionsItemSelected(item);
    }

    private void initAdmob() {
        // The initialization callback is empty; the ad request below is sent without waiting for
        // it to complete.
        MobileAds.initialize(mContext, status -> {
        });
        AdView adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void hideAdmob() {
        AdView adView = findViewById(R.id.adView);
        adView.setVisibility(View.GONE);
    }

    private void setActionBar() {
        ActionBar actionBar = getSupportActionBar();
        // The action bar can be null when the theme has none, in which case no up arrow is shown.
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
    }

    private void initView() {
        mLayoutPreview = findViewById(R.id.layoutPreview);
        mTvTextPreview = findViewById(R.id.tvTextPreview);
        mTvFontSize = findViewById(R.id.tvFontSize);
        mTvLineSpace = findViewById(R.id.tvLineSpace);
        mTvPaddingTop = findViewById(R.id.tvPaddingTop);
        mTvPaddingBottom = findViewById(R.id.tvPaddingBottom);
        mTvPaddingStart = findViewById(R.id.tvPaddingStart);
        mTvPaddingEnd = findViewById(R.id.tvPaddingEnd);
        mSeekFontSize = findViewById(R.id.seekFontSize);
        mSeekLineSpace = findViewById(R.id.seekLineSpace);
        mIvTextColor = findViewById(R.id.ivTextColor);
        // Clipping to the outline lets the round color swatch set later keep the view's shape.
        mIvTextColor.setClipToOutline(true);
        mIvBackgroundColor = findViewById(R.id.ivBackgroundColor);
        mIvBackgroundColor.setClipToOutline(true);
        mIvMenuPreview = findViewById(R.id.ivMenuPreview);
        mSpinMenuLocation = findViewById(R.id.spinMenuLocation);
        mSpinMenuOpacity = findViewById(R.id.spinMenuOpacity);
        mSpinMenuTouchArea = findViewById(R.id.spinMenuTouchArea);
    }

    private void initListener() {
        mSeekFontSize.setOnSeekBarChangeListener(this);
        mSeekLineSpace.setOnSeekBarChangeListener(this);
        mSpinMenuLocation.setOnItemSelectedListener(this);
        mSpinMenuOpacity.setOnItemSelectedListener(this);
        mSpinMenuTouchArea.setOnItemSelectedListener(this);
    }

    private void setViewValue() {
        // Stored values are read first and then applied to both the preview and the controls so
        // they start out matching.
        int textSize = PreferenceUtil.getTextSize(mContext);
        int textColor = PreferenceUtil.getTextColor(mContext);
        float lineSpace = PreferenceUtil.getLineSpace(mContext);
        int backgroundColor = PreferenceUtil.getBackgroundColor(mContext);
        int paddingTop = PreferenceUtil.getPaddingTop(mContext);
        int paddingBottom = PreferenceUtil.getPaddingBottom(mContext);
        int paddingStart = PreferenceUtil.getPaddingStart(mContext);
        int paddingEnd = PreferenceUtil.getPaddingEnd(mContext);
        int menuLocation = PreferenceUtil.getMenuLocation(mContext);
        int menuOpacity = PreferenceUtil.getMenuOpacity(mContext);
        int menuTouchArea = PreferenceUtil.getMenuTouchArea(mContext);
        mLayoutPreview.setBackgroundColor(backgroundColor);
        // Paddings are stored in dp and converted to pixels for setPadding; the order is start,
        // top, end, bottom to match the View API.
        mLayoutPreview.setPadding(FunctionUtil.convertDpToPx(mContext, paddingStart),
                FunctionUtil.convertDpToPx(mContext, paddingTop),
                FunctionUtil.convertDpToPx(mContext, paddingEnd),
                FunctionUtil.convertDpToPx(mContext, paddingBottom));
        mTvTextPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        mTvTextPreview.setTextColor(textColor);
        // The stored line space is an extra amount added between lines, with a multiplier of 1 so
        // the base line height is unchanged.
        mTvTextPreview.setLineSpacing(lineSpace, 1);
        mTvPaddingTop.setText(String.valueOf(paddingTop));
        mTvPaddingBottom.setText(String.valueOf(paddingBottom));
        mTvPaddingStart.setText(String.valueOf(paddingStart));
        mTvPaddingEnd.setText(String.valueOf(paddingEnd));
        // Font size seek bar progress 0 corresponds to 5sp
        mSeekFontSize.setProgress(textSize - 5);
        // The float line space is truncated to whole steps; the seek bar progress equals the extra
        // spacing value.
        mSeekLineSpace.setProgress((int) lineSpace);
        // Each swatch gets its own oval drawable filled with the stored color; the same pattern is
        // repeated when colors change later.
        ShapeDrawable textColorDrawable = new ShapeDrawable(new OvalShape());
        textColorDrawable.getPaint().setColor(textColor);
        mIvTextColor.setBackground(textColorDrawable);
        ShapeDrawable backgroundColorDrawable = new ShapeDrawable(new OvalShape());
        backgroundColorDrawable.getPaint().setColor(backgroundColor);
        mIvBackgroundColor.setBackground(backgroundColorDrawable);
        // Spinner positions are used directly as the stored values, so entry order in the spinners
        // must match what the reader expects.
        mSpinMenuLocation.setSelection(menuLocation);
        mSpinMenuOpacity.setSelection(menuOpacity);
        mSpinMenuTouchArea.setSelection(menuTouchArea);
    }

    /**
     * Result code is always OK; the starting screen cannot tell from it whether anything changed.
     */
    private void finishResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Moves the seek bar one step up; setProgress then drives onProgressChanged, which saves and
     * applies the new size. At the maximum nothing happens.
     */
    private void onFontSizeProgressUp() {
        int newProgress = mSeekFontSize.getProgress() + 1;
        if (newProgress <= mSeekFontSize.getMax()) mSeekFontSize.setProgress(newProgress);
    }

    /**
     * One step down, stopping at progress 0, which is the 5sp floor.
     */
    private void onFontSizeProgressDown() {
        int newProgress = mSeekFontSize.getProgress() - 1;
        if (newProgress >= 0) mSeekFontSize.setProgress(newProgress);
    }

    /**
     * Same single-step pattern for line spacing; saving and applying happen in onProgressChanged,
     * not here.
     */
    private void onLineSpaceProgressUp() {
        int newProgress = mSeekLineSpace.getProgress() + 1;
        if (newProgress <= mSeekLineSpace.getMax()) mSeekLineSpace.setProgress(newProgress);
    }

    private void onLineSpaceProgressDown() {
        int newProgress = mSeekLineSpace.getProgress() - 1;
        if (newProgress >= 0) mSeekLineSpace.setProgress(newProgress);
    }

    /**
     * The displayed number is the current padding, so it must hold digits only; setViewValue and
     * these handlers are what write it. Padding grows in 5 dp steps while below 100, e.g. 95
     * becomes 100 and a further tap keeps 100 but still saves and redraws.
     */
    private void onPaddingTopUp() {
        int newPadding = Integer.valueOf(mTvPaddingTop.getText().toString());
        if (newPadding < 100) newPadding += 5;
        PreferenceUtil.setPaddingTop(mContext, newPadding);
        mTvPaddingTop.setText(String.valueOf(newPadding));
        // Only the top edge changes; the other three are read back from the layout in pixels so
        // they are kept as they are.
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * Shrinks by 5 dp while above 0, e.g. 5 becomes 0 and a tap at 0 leaves it at 0.
     */
    private void onPaddingTopDown() {
        int newPadding = Integer.valueOf(mTvPaddingTop.getText().toString());
        if (newPadding > 0) newPadding -= 5;
        PreferenceUtil.setPaddingTop(mContext, newPadding);
        mTvPaddingTop.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * Bottom padding follows the same 5 dp step and 100 ceiling as the top, changing only the
     * bottom edge of the preview.
     */
    private void onPaddingBottomUp() {
        int newPadding = Integer.valueOf(mTvPaddingBottom.getText().toString());
        if (newPadding < 100) newPadding += 5;
        PreferenceUtil.setPaddingBottom(mContext, newPadding);
        mTvPaddingBottom.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                FunctionUtil.convertDpToPx(mContext, newPadding));
    }

    /**
     * Bottom padding step down, with the same floor check as the top handler.
     */
    private void onPaddingBottomDown() {
        int newPadding = Integer.valueOf(mTvPaddingBottom.getText().toString());
        if (newPadding > 0) newPadding -= 5;
        PreferenceUtil.setPaddingBottom(mContext, newPadding);
        mTvPaddingBottom.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                FunctionUtil.convertDpToPx(mContext, newPadding));
    }

    /**
     * Start padding step up; start is the first setPadding argument, so the converted value goes
     * there.
     */
    private void onPaddingStartUp() {
        int newPadding = Integer.valueOf(mTvPaddingStart.getText().toString());
        if (newPadding < 100) newPadding += 5;
        PreferenceUtil.setPaddingStart(mContext, newPadding);
        mTvPaddingStart.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * Start padding step down, leaving top, end and bottom as they are.
     */
    private void onPaddingStartDown() {
        int newPadding = Integer.valueOf(mTvPaddingStart.getText().toString());
        if (newPadding > 0) newPadding -= 5;
        PreferenceUtil.setPaddingStart(mContext, newPadding);
        mTvPaddingStart.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * End padding step up; end is the third setPadding argument.
     */
    private void onPaddingEndUp() {
        int newPadding = Integer.valueOf(mTvPaddingEnd.getText().toString());
        if (newPadding < 100) newPadding += 5;
        PreferenceUtil.setPaddingEnd(mContext, newPadding);
        mTvPaddingEnd.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * End padding step down, same floor check as the other edges.
     */
    private void onPaddingEndDown() {
        int newPadding = Integer.valueOf(mTvPaddingEnd.getText().toString());
        if (newPadding > 0) newPadding -= 5;
        PreferenceUtil.setPaddingEnd(mContext, newPadding);
        mTvPaddingEnd.setText(String.valueOf(newPadding));
        mLayoutPreview.setPadding(mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                FunctionUtil.convertDpToPx(mContext, newPadding),
                mLayoutPreview.getPaddingBottom());
    }

    /**
     * One dialog serves both colors; the swatch passed in decides which preference and which part
     * of the preview the picked color updates.
     */
    private void showColorWheelDialog(ImageView imageView, int selectedColor) {
        ColorWheelDialog colorWheelDialog = new ColorWheelDialog(mContext, selectedColor);
        colorWheelDialog.setPositiveButton("확인", view -> {
            int newColor = colorWheelDialog.getColor();
            // Only the text color swatch takes the first branch; any other image view is treated
            // as the background swatch.
            if (imageView.getId() == R.id.ivTextColor) {
                PreferenceUtil.setTextColor(mContext, newColor);
                mTvTextPreview.setTextColor(newColor);
            } else {
                PreferenceUtil.setBackgroundColor(mContext, newColor);
                mLayoutPreview.setBackgroundColor(newColor);
            }
            // A new oval drawable replaces the swatch background so it shows the picked color,
            // then the dialog is closed.
            ShapeDrawable colorDrawable = new ShapeDrawable(new OvalShape());
            colorDrawable.getPaint().setColor(newColor);
            imageView.setBackground(colorDrawable);
            colorWheelDialog.dismiss();
        });
        colorWheelDialog.show();
    }

    /**
     * Positions map to corners of the preview: 0 top start, 1 bottom start, 2 top end, 3 bottom
     * end. The opposite edges are UNSET so an earlier constraint does not keep pulling the image;
     * any other position leaves the params unchanged.
     */
    private void setMenuImageLocation(int position) {
        ConstraintLayout.LayoutParams menuLayoutParams = (ConstraintLayout.LayoutParams) mIvMenuPreview.getLayoutParams();
        if (position == 0) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else if (position == 1) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if (position == 2) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else if (position == 3) {
            menuLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
            menuLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            menuLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }
        // Setting the params back is what makes the layout reapply the changed constraints.
        mIvMenuPreview.setLayoutParams(menuLayoutParams);
    }

    /**
     * The spinner position becomes alpha in tenths, e.g. position 7 gives 0.7 and position 0 gives
     * a fully transparent image.
     */
    private void setMenuImageOpacity(int menuAlpha) {
        mIvMenuPreview.setVisibility(View.VISIBLE);
        mIvMenuPreview.setAlpha(menuAlpha / 10F);
    }

    /**
     * The dialog receives a theme built from the current colors; saving or applying it is handled
     * by ThemeDialog and selectTheme.
     */
    private void showThemeDialog(ThemeData themeData) {
        ThemeDialog themeDialog = new ThemeDialog(mContext, themeData);
        themeDialog.show();
    }

    /**
     * Applies a theme's two colors in one go: saves both, repaints both swatches and updates the
     * preview text and background, the same effects the color dialog has for one color.
     */
    public void selectTheme(ThemeData themeData) {
        PreferenceUtil.setTextColor(mContext, themeData.getTextColor());
        PreferenceUtil.setBackgroundColor(mContext, themeData.getBackgroundColor());
        ShapeDrawable textDrawable = new ShapeDrawable(new OvalShape());
        textDrawable.getPaint().setColor(themeData.getTextColor());
        mIvTextColor.setBackground(textDrawable);
        ShapeDrawable backgroundDrawable = new ShapeDrawable(new OvalShape());
        backgroundDrawable.getPaint().setColor(themeData.getBackgroundColor());
        mIvBackgroundColor.setBackground(backgroundDrawable);

        mTvTextPreview.setTextColor(themeData.getTextColor());
        mLayoutPreview.setBackgroundColor(themeData.getBackgroundColor());
    }

    /**
     * Click dispatch by view id for the padding, font size, line space, color and theme controls;
     * ids not listed are ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnPaddingTopUp:
                onPaddingTopUp();
                break;
            case R.id.btnPaddingTopDown:
                onPaddingTopDown();
                break;
            case R.id.btnPaddingBottomUp:
                onPaddingBottomUp();
                break;
            case R.id.btnPaddingBottomDown:
                onPaddingBottomDown();
                break;
            case R.id.btnPaddingStartUp:
                onPaddingStartUp();
                break;
            case R.id.btnPaddingStartDown:
                onPaddingStartDown();
                break;
            case R.id.btnPaddingEndUp:
                onPaddingEndUp();
                break;
            case R.id.btnPaddingEndDown:
                onPaddingEndDown();
                break;
            case R.id.btnFontSizeUp:
                onFontSizeProgressUp();
                break;
            case R.id.btnFontSizeDown:
                onFontSizeProgressDown();
                break;
            case R.id.btnLineSpaceUp:
                onLineSpaceProgressUp();
                break;
            case R.id.btnLineSpaceDown:
                onLineSpaceProgressDown();
                break;
            case R.id.layoutTextColor:
                // The dialog starts from the saved color, not from the swatch, so the two must be
                // kept in step by every color change.
                showColorWheelDialog(mIvTextColor, PreferenceUtil.getTextColor(mContext));
                break;
            case R.id.layoutBackgroundColor:
                showColorWheelDialog(mIvBackgroundColor, PreferenceUtil.getBackgroundColor(mContext));
                break;
            case R.id.btnTheme:
                // The new theme is named from the count of saved themes plus one, e.g. with two
                // saved themes the name ends in 3, and it takes the current text and background
                // colors.
                int themeCount = PreferenceUtil.getTheme(mContext).size();
                showThemeDialog(new ThemeData("테마" + (themeCount + 1),
                        PreferenceUtil.getTextColor(mContext), PreferenceUtil.getBackgroundColor(mContext)));
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        switch (seekBar.getId()) {
            case R.id.seekFontSize:
                // Progress 0 maps to 5sp, the inverse of the offset used in setViewValue.
                int textSize = progress + 5;
                mTvFontSize.setText(String.valueOf(textSize));
                PreferenceUtil.setTextSize(mContext, textSize);
                mTvTextPreview.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                break;
            case R.id.seekLineSpace:
                mTvLineSpace.setText(String.valueOf(progress));
                PreferenceUtil.setLineSpace(mContext, progress);
                // Progress is used directly as the extra line spacing, matching how setViewValue
                // restores it.
                mTvTextPreview.setLineSpacing(progress, 1);
                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Each spinner saves its position as the preference value; spinners also report their initial
     * selection, so the stored values are written back on load.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        switch (adapterView.getId()) {
            case R.id.spinMenuLocation:
                PreferenceUtil.setMenuLocation(mContext, position);
                setMenuImageLocation(position);
                break;
            case R.id.spinMenuOpacity:
                PreferenceUtil.setMenuOpacity(mContext, position);
                setMenuImageOpacity(position);
                break;
            case R.id.spinMenuTouchArea:
                // Touch area only needs saving; the preview has nothing to show for it.
                PreferenceUtil.setMenuTouchArea(mContext, position);
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
