/*
 * Shows the application's recent-file list and lets the user reopen entries or delete several at
 * once. Opening finds the matching RecentData by its folder/name path, stamps the time, saves the
 * shared list, marks the entry selected and asks the hosting MainActivity to start the text or
 * image viewer. Remove mode has two parts: setRemoveMode switches the adapter's rows, while
 * setUiRemoveView shows the select-all box and slides the delete button into view. Confirming a
 * deletion turns both parts off.
 */
package com.project.jjan.supersimpleviewer.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.MyApplication;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.activity.MainActivity;
import com.project.jjan.supersimpleviewer.adapter.RecentListAdapter;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class RecentFileFragment extends Fragment {
    private Context mContext;
    
    private CheckBox mChkAllRemove;
    private ImageButton mBtnRemove;
    private RecyclerView mRvRecentList;
    private RecentListAdapter mRecentListAdapter;

    /**
     * Pixel size of 100dp, used as the downward offset that keeps the delete button out of view
     * when remove mode is off.
     */
    private int dp100;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_recent_file, container, false);
        initView(v);
        initListener();

        setViewValue();
        
        return v;
    }

    private void initView(View v) {
        dp100 = FunctionUtil.convertDpToPx(mContext, 100);

        mChkAllRemove = v.findViewById(R.id.chkAllRemove);
        mBtnRemove = v.findViewById(R.id.btnRemove);
        mRvRecentList = v.findViewById(R.id.rvRecentList);
        FunctionUtil.setRecyclerViewCommonSetting(mContext, mRvRecentList, true);
    }

    private void initListener() {
        // Checking or unchecking the box marks or unmarks every row for removal through the
        // adapter.
        mChkAllRemove.setOnCheckedChangeListener((buttonView, isChecked) -> mRecentListAdapter.setCheckedAllRemoveCheckBox(isChecked));

        // The dialog shows the number of selected rows. On confirm, the rows are deleted first,
        // then remove mode and its controls are switched off before the dialog closes.
        mBtnRemove.setOnClickListener(v -> {
            CustomAlertDialog ad = new CustomAlertDialog(mContext,
                    String.format(Locale.getDefault(), "%d개를 삭제하시겠습니까?", mRecentListAdapter.getSelectedItemCount()));
            ad.setNegativeButton(true, "취소", null);
            ad.setPositiveButton("삭제", view -> {
                deleteSelectedRecentList();
                setRemoveMode(false);
                setUiRemoveView(false);
                ad.dismiss();
            });
            ad.show();
        });
    }

    private void setViewValue() {
        mChkAllRemove.setVisibility(View.GONE);
        // Starts dp100 below its place; setUiRemoveView animates it between 0 and this offset.
        mBtnRemove.setTranslationY(dp100);
        // Built from the application's recent list, the same list that the open methods search and
        // save.
        mRecentListAdapter = new RecentListAdapter(mContext, this, MyApplication.getInstance().getRecentDatas());
        mRvRecentList.setAdapter(mRecentListAdapter);
    }

    /**
     * Guarded because it can be called before onCreateView has created the adapter.
     */
    public void notifyRecentListAdapter() {
        if (mRecentListAdapter != null) {
            mRecentListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * filePath must exactly equal an entry's folder/name string, since getLocalRecentData matches
     * by string. The entry gets a new timestamp and the list is saved before the viewer starts.
     */
    public void openTextFile(String filePath) {
        File file = new File(filePath);
        RecentData rd = getLocalRecentData(file.getPath());
        rd.setTimeMillis(System.currentTimeMillis());
        MyApplication.getInstance().saveRecentDatas();
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerTextActivity();
    }

    public void openImageFile(String filePath) {
        // open file
        File file = new File(filePath);
        RecentData rd = getLocalRecentData(file.getPath());
        rd.setTimeMillis(System.currentTimeMillis());
        MyApplication.getInstance().saveRecentDatas();
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerImageActivity();
    }

    /**
     * Zip entries open in the image viewer.
     */
    public void openZipFile(String filePath) {
        // open file
        File file = new File(filePath);
        RecentData rd = getLocalRecentData(file.getPath());
        rd.setTimeMillis(System.currentTimeMillis());
        MyApplication.getInstance().saveRecentDatas();
        MyApplication.getInstance().setSelectedRecentData(rd);
        ((MainActivity) mContext).runViewerImageActivity();
    }

    private RecentData getLocalRecentData(String filePath) {
        List<RecentData> list = MyApplication.getInstance().getRecentDatas();
        for (int i = 0; i < list.size(); i++) {
            RecentData rd = list.get(i);
            String dataFilePath = String.format(Locale.getDefault(), "%s/%s", rd.getFolderPath(), rd.getFileName());
            if (dataFilePath.equals(filePath)) {
                return rd;
            }
        }
        return null;
    }


    public void setRemoveMode(boolean isRemoveMode) {
        mRecentListAdapter.setRemoveMode(isRemoveMode);
    }

    public void setUiRemoveView(boolean isVisibleRemoveMode) {
        mChkAllRemove.setVisibility(isVisibleRemoveMode ? View.VISIBLE : View.GONE);
        mBtnRemove.animate().translationY(isVisibleRemoveMode ? 0f : dp100).start();
    }

    /**
     * Reports false until the adapter exists.
     */
    public boolean isRemoveMode() {
        if (mRecentListAdapter != null) {
            return mRecentListAdapter.isRemoveMode();
        }
        return false;
    }


    /**
     * 선택된 항목들 삭제하기
     */
    private void deleteSelectedRecentList() {
        // Walks from the end, so removing index i never shifts positions still to be visited. For
        // example, with rows 1 and 3 of four checked, 3 goes first and 1 is still at index 1. The
        // remaining list is then written to preferences.
        List<RecentData> list = mRecentListAdapter.getRecentDatas();
        for (int i = list.size() - 1; i >= 0; i--) {
            RecentData rd = list.get(i);
            if (rd.isCheckedRemove()) {
                list.remove(i);
                mRecentListAdapter.notifyItemRemoved(i);
            }
        }
        PreferenceUtil.setRecentFile(mContext, list);
    }
}
