/*
 * Bottom-anchored message dialog with a positive button and an optional negative button. It starts
 * with the negative button and the divider hidden. setNegativeButton and setPositiveButton change
 * labels, listeners and visibility, and each then recomputes whether the divider between the two
 * buttons is shown.
 */
package com.project.jjan.supersimpleviewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

public class CustomAlertDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private View mViewLine;
    private TextView mTvContent;
    private Button mBtnNegative;
    private Button mBtnPositive;

    public CustomAlertDialog(Context context, String content) {
        super(context);

        initView();
        initListener();
        // Must run after initView, since it writes into the views found there.
        setViewValue(context, content);
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_okcancel);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        mViewLine = findViewById(R.id.line);
        mTvContent = findViewById(R.id.tvContent);
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnPositive = findViewById(R.id.btnPositive);
    }

    private void initListener() {
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
    }

    private void setViewValue(Context context, String content) {
        this.mContext = context;

        // Hidden at start because only the positive button is visible until setNegativeButton
        // shows the other one.
        mViewLine.setVisibility(View.GONE);
        mTvContent.setText(content);
        mBtnNegative.setVisibility(View.GONE);
    }

    public void setNegativeButton(boolean isVisible, String negativeButtonText, View.OnClickListener onClickListener) {
        mBtnNegative.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        mBtnNegative.setText(negativeButtonText);
        // With a null listener, this dialog's own handler stays on the button, so the button still
        // just dismisses.
        if (onClickListener != null) {
            mBtnNegative.setOnClickListener(onClickListener);
        }

        setVisibleViewLine();
    }

    public void setPositiveButton(String positiveButtonText, View.OnClickListener onClickListener) {
        mBtnPositive.setText(positiveButtonText);
        // Unlike the negative button, this listener always replaces the dialog's own, so dismiss
        // no longer runs for the positive button unless the caller's listener calls it.
        mBtnPositive.setOnClickListener(onClickListener);

        setVisibleViewLine();
    }

    /**
     * The divider is visible only when both buttons are; with the negative button hidden, as right
     * after construction, it stays gone.
     */
    private void setVisibleViewLine() {
        boolean isVisibleNegText = mBtnNegative.getVisibility() == View.VISIBLE;
        boolean isVisiblePosText = mBtnPositive.getVisibility() == View.VISIBLE;
        mViewLine.setVisibility(isVisibleNegText && isVisiblePosText ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch(view.getId()) {
            case R.id.btnNegative:
            case R.id.btnPositive:
                dismiss();
                break;
        }
    }
}
