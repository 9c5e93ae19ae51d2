/*
 * Colour picker dialog that keeps a colour wheel, two gradient seek bars and a hex text field
 * showing the same colour. Touching the wheel or either seek bar writes the colour under the
 * finger into the hex field and the preview. Typing a valid hex value pushes it back into the
 * wheel, the preview and the gradients. mSelectedColor holds the colour that getColor returns, and
 * isSeekBarTouch stops the text watcher from resetting a seek bar while it is being dragged.
 */
package com.project.jjan.supersimpleviewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.miredor.colorwheel.ColorWheel;
import com.miredor.colorwheel.gradientseekbar.GradientSeekBar;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

import java.util.Locale;

public class ColorWheelDialog extends Dialog implements View.OnClickListener, View.OnTouchListener {

    private Context mContext;
    private EditText mEtHexColor;
    private ImageView mIvColor;
    private ColorWheel mColorWheel;
    private GradientSeekBar mSeekVertical;
    private GradientSeekBar mSeekHorizontal;
    private Button mBtnNegative;
    private Button mBtnPositive;

    /**
     * Starts as the constructor's colour and is later overwritten only by a hex value that parses
     * or by the colour at ACTION_UP of a touch.
     */
    private int mSelectedColor;
    /**
     * True from ACTION_DOWN on a seek bar until ACTION_UP or ACTION_CANCEL on one.
     */
    private boolean isSeekBarTouch = false;

    public ColorWheelDialog(Context context, int selectedColor) {
        super(context);

        this.mSelectedColor = selectedColor;

        initView();
        initListener();
        setViewValue(context);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_colorwheel);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        mEtHexColor = findViewById(R.id.etHexColor);
        mIvColor = findViewById(R.id.ivColor);
        mColorWheel = findViewById(R.id.colorWheel);
        mSeekVertical = findViewById(R.id.seekVertical);
        mSeekHorizontal = findViewById(R.id.seekHorizontal);
        setGradientSeekBar(mSelectedColor);
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnPositive = findViewById(R.id.btnPositive);
    }

    private void initListener() {
        mEtHexColor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            /**
             * 입력한 16진수 색상 값을 색상 휠과 시크바에 반영한다.
             * @param s
             */
            @Override
            public void afterTextChanged(Editable s) {
                // While a seek bar is being dragged, the text it writes must not run the code
                // below, which would recolour both gradients from the dragged colour and reset
                // their offsets under the finger.
                if (isSeekBarTouch)
                    return;

                String strColor = s.toString();
                try {
                    // The text gets a '#' prefix and is parsed: "336699" becomes 0xff336699 with
                    // full alpha. Input such as "3366" or "zz" makes parseColor throw, which
                    // leaves every view and mSelectedColor as they were.
                    int color = Color.parseColor(String.format(Locale.getDefault(), "#%s", strColor));
                    mColorWheel.setRgb(color);
                    mIvColor.setBackgroundColor(color);
                    setGradientSeekBar(color);
                    mSeekVertical.setOffset(1);
                    mSeekHorizontal.setOffset(0);
                    mSelectedColor = color;

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        mColorWheel.setOnTouchListener(this);
        mSeekVertical.setOnTouchListener(this);
        mSeekHorizontal.setOnTouchListener(this);
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
    }

    private void setViewValue(Context context) {
        this.mContext = context;

        // No seek bar is touched yet, so this setText already runs the hex watcher, which sets the
        // wheel and the gradients along with the lines below.
        mEtHexColor.setText(getHexColor(mSelectedColor));
        mIvColor.setBackgroundColor(mSelectedColor);
        mColorWheel.setRgb(mSelectedColor);
        mSeekVertical.setOffset(1);
        mSeekHorizontal.setOffset(0);
    }

    public void setPositiveButton(String positiveButtonText, View.OnClickListener onClickListener) {
        mBtnPositive.setText(positiveButtonText);
        mBtnPositive.setOnClickListener(onClickListener);
    }

    /**
     * The vertical bar runs from white to the colour and the horizontal bar from the colour to
     * black, giving lighter and darker shades of the picked colour.
     */
    private void setGradientSeekBar(int color) {
        mSeekVertical.setColors(0xffffffff, color);
        mSeekHorizontal.setColors(color, 0xff000000);
    }

    private String getHexColor(int color) {
        // Drops the alpha byte and keeps the six colour digits. For example, 0xff336699 gives
        // "336699" and 0x0a000000 gives "000000".
        return String.format(Locale.getDefault(), "%06x", color & 0xffffff);
    }

    public int getColor() {
        return mSelectedColor;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNegative:
            case R.id.btnPositive:
                dismiss();
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int color;
        switch (view.getId()) {
            case R.id.colorWheel:
                color = ((ColorWheel) view).getRgb();
                // isSeekBarTouch is false on this path, so this setText also runs the hex watcher.
                // The watcher parses the text back, resets both seek-bar offsets and sets
                // mSelectedColor during the drag, not only at ACTION_UP.
                mEtHexColor.setText(getHexColor(color));
                mIvColor.setBackgroundColor(color);
                setGradientSeekBar(color);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mSelectedColor = color;
                }
                break;

            case R.id.seekVertical:
            case R.id.seekHorizontal:
                // The flag is raised before the setText below, so the watcher ignores the text
                // this drag writes.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    isSeekBarTouch = true;
                }
                GradientSeekBar seekBar = (GradientSeekBar) view;
                color = seekBar.getArgb();
                mEtHexColor.setText(getHexColor(color));
                mIvColor.setBackgroundColor(color);
                // Only the colour at release is kept. A cancelled gesture just clears the flag and
                // leaves the earlier selection, because the watcher skipped every text change made
                // during the drag.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    mSelectedColor = color;
                    isSeekBarTouch = false;
                } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    isSeekBarTouch = false;
                }
                break;
        }

        // An OnTouchListener runs before the view's own touch handling, and returning false passes
        // the event on, so the wheel and the seek bars still move under the finger.
        return false;
    }
}
