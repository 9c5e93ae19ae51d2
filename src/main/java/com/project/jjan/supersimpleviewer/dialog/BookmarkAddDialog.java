/*
 * Bottom-anchored dialog that shows a bookmark's line content and line position and lets the user
 * edit its title. The constructor fills the views from the BookmarkData it is given. The caller
 * installs its own positive action with setPositiveButton and reads the result with
 * getBookmarkData. The negative button only dismisses.
 */
package com.project.jjan.supersimpleviewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.BookmarkData;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

public class BookmarkAddDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView mTvContent;
    private TextView mTvPosition;
    private EditText mEtTitle;
    private Button mBtnNegative;
    private Button mBtnPositive;

    private BookmarkData mSelectedBookmarkData;

    public BookmarkAddDialog(Context context, BookmarkData bookmarkData) {
        super(context);

        this.mContext = context;
        this.mSelectedBookmarkData = bookmarkData;

        // Order matters: setViewValue writes into views that initView looks up, and the default
        // listeners must be in place before a caller can override the positive one.
        initView();
        initListener();
        setViewValue();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_bookmark_add);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        mTvContent = findViewById(R.id.tvContent);
        mTvPosition = findViewById(R.id.tvPosition);
        mEtTitle = findViewById(R.id.etTitle);
        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnPositive = findViewById(R.id.btnPositive);
    }

    private void initListener() {
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
    }

    private void setViewValue() {
        mTvContent.setText(mSelectedBookmarkData.getContent());
        // The position is shown after a fixed label prefix, as a plain number with no formatting.
        mTvPosition.setText("줄 " + mSelectedBookmarkData.getPosition());
        mEtTitle.setText(mSelectedBookmarkData.getTitle());
    }

    /**
     * The new listener replaces this dialog's own one on the positive button, so onClick no longer
     * dismisses for that button; the caller's listener must call dismiss itself if the dialog
     * should close.
     */
    public void setPositiveButton(String positiveButtonText, View.OnClickListener onClickListener) {
        mBtnPositive.setText(positiveButtonText);
        mBtnPositive.setOnClickListener(onClickListener);
    }

    /**
     * The edited title is written into the same BookmarkData object passed to the constructor, so
     * the caller's object changes too, and the returned reference is that object.
     */
    public BookmarkData getBookmarkData() {
        mSelectedBookmarkData.setTitle(mEtTitle.getText().toString());
        return mSelectedBookmarkData;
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
