/*
 * Bottom-anchored tutorial dialog with two ways out. One button just closes it, and the other also
 * stores a tutorial flag through PreferenceUtil.setTutorial before closing.
 */
package com.project.jjan.supersimpleviewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

public class TutorialDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private Button mBtnNotSee;
    private Button mBtnClose;

    public TutorialDialog(Context context) {
        super(context);
        this.mContext = context;

        initView();
        initListener();
        setViewValue();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_tutorial);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        mBtnNotSee = findViewById(R.id.btnNotSee);
        mBtnClose = findViewById(R.id.btnClose);
    }

    private void initListener() {
        mBtnNotSee.setOnClickListener(this);
        mBtnClose.setOnClickListener(this);
    }

    private void setViewValue() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnNotSee:
                // The flag is written before dismiss, so it is saved even though the dialog goes
                // away right after; nothing in this class reads it back.
                PreferenceUtil.setTutorial(mContext, true);
                dismiss();
                break;

            case R.id.btnClose:
                // Closes without touching the preference, so the stored tutorial flag stays as it
                // was.
                dismiss();
                break;
        }
    }
}
