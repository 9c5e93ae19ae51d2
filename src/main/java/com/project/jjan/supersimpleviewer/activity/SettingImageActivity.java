/*
 * Lets the user adjust and preview the image viewer's settings, saving every change at once
 * through PreferenceUtil. On creation it shows or hides the banner ad, wires the widgets, and
 * loads the stored padding, half/reverse mode and menu options into both the controls and a
 * preview layout. Padding buttons step one side by 5 dp, stop at 0 and 100, and update that side
 * of the preview. The checkboxes animate a read-direction arrow. The spinners store their position
 * as the option value and move or fade the preview menu icon. Leaving by Back or Up always returns
 * RESULT_OK to the caller.
 */
package com.project.jjan.supersimpleviewer.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

/**
 * Acts as its own listener for both checkboxes and all three spinners, so each callback tells its
 * source apart by the view id.
 */
public class SettingImageActivity extends AppCompatActivity implements
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {

    /**
     * Holds the activity itself as a Context, for the preference, unit-conversion and ad calls.
     */
    private Context mContext = this;

    private CheckBox mChkMenuHalfMode;
    private CheckBox mChkMenuReverseMode;

    private Spinner mSpinMenuLocation;
    private Spinner mSpinMenuOpacity;
    private Spinner mSpinMenuTouchArea;

    private TextView mTvPaddingTop;
    private TextView mTvPaddingBottom;
    private TextView mTvPaddingStart;
    private TextView mTvPaddingEnd;

    /**
     * Arrow in the preview: scale 0 hides it when half mode is off, and a rotation of -180 degrees
     * marks reverse mode.
     */
    private ImageView mIvReadArrow;
    private ImageView mIvMenuPreview;

    /**
     * Stands in for the image area. Its padding is the stored dp values converted to pixels.
     */
    private ConstraintLayout mLayoutPreview;

    private View mViewVerticalLine;

    /**
     * Order matters: the views must be found before listeners are attached or values set.
     * Listeners go in before setViewValue, so setting a checkbox or spinner there runs the same
     * callbacks a user change would.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_image);

        // The ad is loaded only while the app is not unlocked. Otherwise the ad view is removed
        // from layout with GONE so it takes no space.
        if(!FunctionUtil.isUnlock(mContext)) {
            initAdmob();
        } else {
            hideAdmob();
        }

        setActionBar();

        initView();
        initListener();
        setViewValue();
    }

    /**
     * Back closes the screen the same way as the action-bar Up button, so the caller always
     * receives RESULT_OK.
     */
    @Override
    public void onBackPressed() {
        finishResultOk();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // After finishing, the call still falls through to the superclass, and its result is
            // returned.
            case android.R.id.home:
                finishResultOk();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initAdmob() {
        // Starts the ads SDK with an empty completion callback, then requests an ad for the banner
        // straight away without waiting for it.
        MobileAds.initialize(mContext, status -> { });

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
        if(actionBar != null) {
            // Shows the Up arrow, which arrives as android.R.id.home in onOptionsItemSelected.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    private void initView() {
        mLayoutPreview = findViewById(R.id.layoutPreview);

        mTvPaddingTop = findViewById(R.id.tvPaddingTop);
        mTvPaddingBottom = findViewById(R.id.tvPaddingBottom);
        mTvPaddingStart = findViewById(R.id.tvPaddingStart);
        mTvPaddingEnd = findViewById(R.id.tvPaddingEnd);

        mIvReadArrow = findViewById(R.id.ivReadArrow);
        mIvMenuPreview = findViewById(R.id.ivMenuPreview);

        mChkMenuHalfMode = findViewById(R.id.chkHalfMode);
        mChkMenuReverseMode = findViewById(R.id.chkReverseMode);

        mSpinMenuLocation = findViewById(R.id.spinMenuLocation);
        mSpinMenuOpacity = findViewById(R.id.spinMenuOpacity);
        mSpinMenuTouchArea = findViewById(R.id.spinMenuTouchArea);

        mViewVerticalLine = findViewById(R.id.viewVerticalLine);
    }

    private void initListener() {
        mChkMenuHalfMode.setOnCheckedChangeListener(this);
        mChkMenuReverseMode.setOnCheckedChangeListener(this);

        mSpinMenuLocation.setOnItemSelectedListener(this);
        mSpinMenuOpacity.setOnItemSelectedListener(this);
        mSpinMenuTouchArea.setOnItemSelectedListener(this);
    }

    /**
     * Copies the stored settings into the controls and the preview. Padding is kept in dp: the
     * labels show the raw number, and the preview gets pixels from FunctionUtil.convertDpToPx.
     */
    private void setViewValue() {
        int paddingTopValue = PreferenceUtil.getImagePaddingTop(mContext);
        int paddingBottomValue = PreferenceUtil.getImagePaddingBottom(mContext);
        int paddingStartValue = PreferenceUtil.getImagePaddingStart(mContext);
        int paddingEndValue = PreferenceUtil.getImagePaddingEnd(mContext);

        int menuLocationValue = PreferenceUtil.getImageMenuLocation(mContext);
        int menuOpacityValue = PreferenceUtil.getImageMenuOpacity(mContext);
        int menuTouchAreaValue = PreferenceUtil.getImageMenuTouchArea(mContext);

        boolean halfModeValue = PreferenceUtil.isHalfMode(mContext);
        boolean reverseModeValue = PreferenceUtil.isReverseMode(mContext);

        // View.setPadding takes left, top, right, bottom, so start and end are passed in the left
        // and right places.
        mLayoutPreview.setPadding(FunctionUtil.convertDpToPx(mContext, paddingStartValue),
                FunctionUtil.convertDpToPx(mContext, paddingTopValue),
                FunctionUtil.convertDpToPx(mContext, paddingEndValue),
                FunctionUtil.convertDpToPx(mContext, paddingBottomValue));

        mTvPaddingTop.setText(String.valueOf(paddingTopValue));
        mTvPaddingBottom.setText(String.valueOf(paddingBottomValue));
        mTvPaddingStart.setText(String.valueOf(paddingStartValue));
        mTvPaddingEnd.setText(String.valueOf(paddingEndValue));

        // Sets the arrow with no animation for the first display. Later changes in
        // onCheckedChanged animate to the same targets.
        mIvReadArrow.setScaleX(halfModeValue ? 1.0f : 0.0f);
        mIvReadArrow.setScaleY(halfModeValue ? 1.0f : 0.0f);
        mIvReadArrow.setRotation(reverseModeValue ? -180.0f : 0.0f);

        // setChecked fires onCheckedChanged only when the state changes. A stored true therefore
        // writes the same value back and animates to the scale already set.
        mChkMenuHalfMode.setChecked(halfModeValue);
        mChkMenuReverseMode.setChecked(reverseModeValue);

        // The stored values are used directly as spinner positions. This method never calls
        // setMenuImageLocation or setMenuImageOpacity, so the menu preview is updated when the
        // spinners report their selection through onItemSelected.
        mSpinMenuLocation.setSelection(menuLocationValue);
        mSpinMenuOpacity.setSelection(menuOpacityValue);
        mSpinMenuTouchArea.setSelection(menuTouchAreaValue);

        mViewVerticalLine.setVisibility(halfModeValue ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Marks the result as OK before finishing, whichever way the user leaves.
     */
    private void finishResultOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * The label text is the working value. It is parsed, stepped and written back, so the label
     * and the stored preference stay in step.
     */
    private void onPaddingTopUp() {
        int paddingValue = Integer.valueOf(mTvPaddingTop.getText().toString());
        // The bound is checked before the step. For example, 95 becomes 100, but 100 stays at 100.
        if(paddingValue < 100) {
            paddingValue += 5;
        }

        PreferenceUtil.setImagePaddingTop(mContext, paddingValue);
        mTvPaddingTop.setText(String.valueOf(paddingValue));
        // Only the top padding is recomputed. The other three sides are read back from the
        // preview, which already holds pixels, so they are not converted again.
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom()
        );
    }

    private void onPaddingTopDown() {
        int paddingValue = Integer.valueOf(mTvPaddingTop.getText().toString());
        // The mirror of the upper bound: 5 becomes 0, and 0 stays at 0.
        if(paddingValue > 0) {
            paddingValue -= 5;
        }

        PreferenceUtil.setImagePaddingTop(mContext, paddingValue);
        mTvPaddingTop.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom()
        );
    }

    /**
     * Same steps as onPaddingTopUp, but for the bottom label, preference and the bottom side of
     * the preview.
     */
    private void onPaddingBottomUp() {
        int paddingValue = Integer.valueOf(mTvPaddingBottom.getText().toString());
        if(paddingValue < 100) {
            paddingValue += 5;
        }

        PreferenceUtil.setImagePaddingBottom(mContext, paddingValue);
        mTvPaddingBottom.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                FunctionUtil.convertDpToPx(mContext, paddingValue)
        );
    }

    /**
     * Lowers the bottom padding by 5 dp only while it is above 0, then stores it and applies it to
     * the bottom side only.
     */
    private void onPaddingBottomDown() {
        int paddingValue = Integer.valueOf(mTvPaddingBottom.getText().toString());
        if(paddingValue > 0) {
            paddingValue -= 5;
        }

        PreferenceUtil.setImagePaddingBottom(mContext, paddingValue);
        mTvPaddingBottom.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                FunctionUtil.convertDpToPx(mContext, paddingValue)
        );
    }

    /**
     * Start padding goes in the first (left) place of setPadding. The stored value is still in dp
     * and is converted just for the view.
     */
    private void onPaddingStartUp() {
        int paddingValue = Integer.valueOf(mTvPaddingStart.getText().toString());
        if(paddingValue < 100) {
            paddingValue += 5;
        }

        PreferenceUtil.setImagePaddingStart(mContext, paddingValue);
        mTvPaddingStart.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom()
        );
    }

    /**
     * Lowers the start padding by 5 dp while it is above 0, and keeps the other three sides as
     * they are in pixels.
     */
    private void onPaddingStartDown() {
        int paddingValue = Integer.valueOf(mTvPaddingStart.getText().toString());
        if(paddingValue > 0) {
            paddingValue -= 5;
        }

        PreferenceUtil.setImagePaddingStart(mContext, paddingValue);
        mTvPaddingStart.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingTop(),
                mLayoutPreview.getPaddingEnd(),
                mLayoutPreview.getPaddingBottom()
        );
    }

    /**
     * End padding goes in the third (right) place of setPadding, with the same 0 to 100 stepping
     * by 5.
     */
    private void onPaddingEndUp() {
        int paddingValue = Integer.valueOf(mTvPaddingEnd.getText().toString());
        if(paddingValue < 100) {
            paddingValue += 5;
        }

        PreferenceUtil.setImagePaddingEnd(mContext, paddingValue);
        mTvPaddingEnd.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingBottom()
        );
    }

    /**
     * Lowers the end padding by 5 dp while it is above 0, then stores and shows it.
     */
    private void onPaddingEndDown() {
        int paddingValue = Integer.valueOf(mTvPaddingEnd.getText().toString());
        if(paddingValue > 0) {
            paddingValue -= 5;
        }

        PreferenceUtil.setImagePaddingEnd(mContext, paddingValue);
        mTvPaddingEnd.setText(String.valueOf(paddingValue));
        mLayoutPreview.setPadding(
                mLayoutPreview.getPaddingStart(),
                mLayoutPreview.getPaddingTop(),
                FunctionUtil.convertDpToPx(mContext, paddingValue),
                mLayoutPreview.getPaddingBottom()
        );
    }

    /**
     * Pins the menu icon to one corner of the preview. Each branch ties one vertical and one
     * horizontal edge to the parent and clears the opposite two, so no old constraint pulls it
     * back. A value outside 0 to 3 leaves the params unchanged, though they are applied again.
     */
    private void setMenuImageLocation(int menuLocationValue) {
        ConstraintLayout.LayoutParams params =
                (ConstraintLayout.LayoutParams) mIvMenuPreview.getLayoutParams();

        if(menuLocationValue == 0) { // TopStart
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else if(menuLocationValue == 1) { // BottomStart
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.startToStart= ConstraintLayout.LayoutParams.PARENT_ID;
            params.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        } else if(menuLocationValue == 2) { // TopEnd
            params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
        } else if(menuLocationValue == 3) { // BottomEnd
            params.topToTop = ConstraintLayout.LayoutParams.UNSET;
            params.startToStart = ConstraintLayout.LayoutParams.UNSET;
            params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        }

        // The changed params take effect once they are set back on the view.
        mIvMenuPreview.setLayoutParams(params);
    }

    /**
     * Turns the spinner position into alpha in tenths. For example, position 7 gives 0.7 and
     * position 10 gives 1.0. The icon is also made visible each time.
     */
    private void setMenuImageOpacity(int menuOpacityValue) {
        mIvMenuPreview.setVisibility(View.VISIBLE);
        mIvMenuPreview.setAlpha(menuOpacityValue / 10.0f);
    }

    /**
     * Public click handler with a View parameter that dispatches by the clicked view's id. Ids
     * that match no case are ignored.
     */
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnPaddingTopUp : {
                onPaddingTopUp();
                break;
            }

            case R.id.btnPaddingTopDown : {
                onPaddingTopDown();
                break;
            }

            case R.id.btnPaddingBottomUp : {
                onPaddingBottomUp();
                break;
            }

            case R.id.btnPaddingBottomDown : {
                onPaddingBottomDown();
                break;
            }

            case R.id.btnPaddingStartUp : {
                onPaddingStartUp();
                break;
            }

            case R.id.btnPaddingStartDown : {
                onPaddingStartDown();
                break;
            }

            case R.id.btnPaddingEndUp : {
                onPaddingEndUp();
                break;
            }

            case R.id.btnPaddingEndDown : {
                onPaddingEndDown();
                break;
            }

            // Clicking the row toggles its checkbox. The toggle fires onCheckedChanged, so saving
            // and the animation happen in one place.
            case R.id.layoutHalfMode : {
                mChkMenuHalfMode.setChecked(!mChkMenuHalfMode.isChecked());
                break;
            }

            case R.id.layoutReverseMode : {
                mChkMenuReverseMode.setChecked(!mChkMenuReverseMode.isChecked());
                break;
            }
        }
    }

    /**
     * Saves the new mode first and then animates the preview, so the stored value matches the
     * checkbox even if the animation is cut short.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch(buttonView.getId()) {
            case R.id.chkHalfMode : {
                PreferenceUtil.setHalfMode(mContext, isChecked);
                // INVISIBLE, not GONE, hides the divider but keeps its place in the layout.
                mViewVerticalLine.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
                mIvReadArrow.animate()
                        .scaleX(isChecked ? 1.0f : 0.0f)
                        .scaleY(isChecked ? 1.0f : 0.0f)
                        .start();
                break;
            }

            // Reverse mode is shown by turning the arrow half a turn. The scale for half mode is
            // left as it is.
            case R.id.chkReverseMode : {
                PreferenceUtil.setReverseMode(mContext, isChecked);
                mIvReadArrow.animate()
                        .rotation(isChecked ? -180.0f : 0.0f)
                        .start();
                break;
            }
        }
    }

    /**
     * The spinner position itself is stored as the setting value. Spinners also report their first
     * selection, which is how the saved location and opacity reach the preview when the screen
     * opens.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.spinMenuLocation : {
                PreferenceUtil.setImageMenuLocation(mContext, position);
                setMenuImageLocation(position);
                break;
            }

            case R.id.spinMenuOpacity : {
                PreferenceUtil.setImageMenuOpacity(mContext, position);
                setMenuImageOpacity(position);
                break;
            }

            // Touch area is only stored. Nothing in the preview reflects it.
            case R.id.spinMenuTouchArea : {
                PreferenceUtil.setImageMenuTouchArea(mContext, position);
                break;
            }
        }
    }

    /**
     * Required by the listener interface. Clearing a selection changes no setting.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
