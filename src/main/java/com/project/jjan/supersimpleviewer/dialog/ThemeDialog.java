/*
 * Bottom-anchored dialog listing saved themes, where the user picks one, deletes one, or saves the
 * current colours as a new named theme. The list is loaded from PreferenceUtil into a
 * ThemeListAdapter, which calls back into selectTheme and removeThemeData when rows are tapped.
 * Each add or delete first rereads the stored list, then changes and saves it, and only then
 * updates the adapter, so the screen follows the stored state.
 */
package com.project.jjan.supersimpleviewer.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.activity.SettingTextActivity;
import com.project.jjan.supersimpleviewer.adapter.ThemeListAdapter;
import com.project.jjan.supersimpleviewer.data.ThemeData;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.util.List;

public class ThemeDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private RecyclerView mRvThemeList;
    private Button mBtnNegative;
    private Button mBtnPositive;

    private ThemeListAdapter mThemeListAdapter;
    /**
     * The theme in use when the dialog opened; its name prefills the add prompt and its colours
     * become those of any theme added here.
     */
    private ThemeData mSelectedThemeData;

    public ThemeDialog(Context context, ThemeData selectedTheme) {
        super(context);
        this.mContext = context;
        this.mSelectedThemeData = selectedTheme;

        initView();
        initListener();
        setViewValue();
    }

    private void initView() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_theme);
        FunctionUtil.setDialogCommonSetting(this, true, true, false, Gravity.BOTTOM);

        mBtnNegative = findViewById(R.id.btnNegative);
        mBtnPositive = findViewById(R.id.btnPositive);
        mRvThemeList = findViewById(R.id.rvThemeList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvThemeList, false);
    }

    private void initListener() {
        mBtnNegative.setOnClickListener(this);
        mBtnPositive.setOnClickListener(this);
    }

    private void setViewValue() {
        mThemeListAdapter = new ThemeListAdapter(this, PreferenceUtil.getTheme(mContext));
        mRvThemeList.setAdapter(mThemeListAdapter);
    }

    public void selectTheme(ThemeData themeData) {
        ((SettingTextActivity)mContext).selectTheme(themeData);
        dismiss();
    }

    /**
     * 테마 추가
     */
    private void addThemeData() {
        SpannableString ss = new SpannableString("취소");
        // The span from 0 to 2 covers the whole two-character cancel label and draws it in dark
        // gray.
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorDarkGray)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        EditText etThemeName = new EditText(mContext);
        etThemeName.setText(mSelectedThemeData.getName());

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("테마 추가");
        builder.setMessage("테마 이름을 입력하세요.");
        builder.setNegativeButton(ss, null);
        builder.setPositiveButton("추가", (dialog, which) -> {
            // The new theme copies only the selected theme's colours; its name is whatever the
            // field holds when the button is pressed.
            ThemeData themeData = new ThemeData(etThemeName.getText().toString(), mSelectedThemeData.getTextColor(),
                    mSelectedThemeData.getBackgroundColor());

            List<ThemeData> themeDatas = PreferenceUtil.getTheme(mContext);

            // 이름이 동일한 테마가 있는지 체크
            for (ThemeData theme : themeDatas) {
                // Names are compared with String.equals, so the match is exact and case-sensitive:
                // "Night" and "night" count as different. On a match nothing is saved, and the
                // alert still closes once its button handler returns.
                if (theme.getName().equals(themeData.getName())) {
                    FunctionUtil.showToast(mContext, "이름이 동일한 테마가 있습니다.\n이름을 다르게 지정해주세요.");
                    return;
                }
            }

            themeDatas.add(themeData); // SharedPreference에 저장하기 위해
            PreferenceUtil.setTheme(mContext, themeDatas); // 저장 실행
            mThemeListAdapter.addItem(themeData); // 화면 반영
            // Scrolls to the last row, where addItem appended the new theme.
            mRvThemeList.scrollToPosition(mThemeListAdapter.getItemCount() - 1);
        });
        builder.setView(etThemeName);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * 테마 삭제
     * @param position 삭제할 테마의 index
     * @param themeData 삭제할 테마
     */
    public void removeThemeData(int position, ThemeData themeData) {
        SpannableString ss = new SpannableString("취소");
        ss.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.colorDarkGray)), 0, 2,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("테마 삭제");
        builder.setMessage("[" + themeData.getName() + "]을(를) 삭제하시겠습니까?");
        builder.setNegativeButton(ss, null);
        builder.setPositiveButton("삭제", (dialog, which) -> {
            List<ThemeData> themeDatas = PreferenceUtil.getTheme(mContext);
            for (ThemeData item : themeDatas) {
                // The stored entry is found by name, not by the adapter position. The first match
                // is removed and saved, and then the row at position leaves the adapter. If no
                // stored name matches, nothing is saved and the list on screen stays as it was.
                if (item.getName().equals(themeData.getName())) {
                    themeDatas.remove(item);
                    PreferenceUtil.setTheme(mContext, themeDatas);
                    mThemeListAdapter.removeItem(position);
                    mRvThemeList.scrollToPosition(mThemeListAdapter.getItemCount() - 1);
                    // Leaving right after the removal keeps the for-each loop from stepping on
                    // through the list it just changed.
                    break;
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNegative:
                dismiss();
                break;

            case R.id.btnPositive:
                // The positive button opens the add-theme prompt rather than closing the dialog;
                // picking a theme is done by tapping a row.
                addThemeData();
                break;
        }
    }
}
