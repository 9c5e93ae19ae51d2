/*
 * Lists recently opened files with name, folder, reading progress, time and a type icon, and works
 * in two modes. In normal mode a tap joins folder and name into a path and opens it through the
 * owning RecentFileFragment as text, image or ZIP. A long press turns on remove mode, which shows
 * a checkbox on every row. In that mode a tap toggles the row's checkbox, and each checkbox change
 * is written into the row's RecentData, so the data, not the view, holds the selection.
 * getSelectedItemCount and getRecentDatas let the fragment read what is checked.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.GlobalVariable;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.RecentData;
import com.project.jjan.supersimpleviewer.fragment.RecentFileFragment;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecentListAdapter extends RecyclerView.Adapter<RecentListAdapter.ViewHolder> {

    private Context mContext;
    private RecentFileFragment mRecentFileFragment;
    private List<RecentData> mRecentDatas;
    /**
     * When true, every bound row shows its checkbox, and taps toggle selection instead of opening
     * files.
     */
    private boolean mIsRemoveMode = false;
    /**
     * Row index saved by a long press for the checkbox callback that follows it. -1 means none,
     * and the callback then uses the holder's own position.
     */
    private int mSelectedLongClickPosition = -1;

    public RecentListAdapter(Context context, RecentFileFragment recentFileFragment, List<RecentData> recentDatas) {
        mContext = context;
        mRecentFileFragment  = recentFileFragment;
        mRecentDatas = recentDatas;
    }

    @Override
    public int getItemCount() {
        return mRecentDatas.size();
    }

    @Override
    public RecentListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recent_list,parent,false);
        RecentListAdapter.ViewHolder viewHolder = new RecentListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecentListAdapter.ViewHolder holder, int position) {
        RecentData recentData = mRecentDatas.get(position);
        holder.tvFileName.setText(recentData.getFileName());
        holder.tvFolderPath.setText(recentData.getFolderPath());
        // Shows a 1-based position over the maximum plus a percentage. For example, recent
        // position 49 with max 200 gives "50 / 200 (25%)". The int cast truncates, so 99.5 shows
        // as 99.
        holder.tvPage.setText(String.format(Locale.getDefault(), "%d / %d (%d%%)",
                recentData.getRecentPosition() + 1,recentData.getMaxPosition(),
                (int) ((float) (recentData.getRecentPosition() + 1) / recentData.getMaxPosition() * 100f)));
        holder.tvDateTime.setText(FunctionUtil.getDateTimeString(new Date(recentData.getTimeMillis())));
        // Visibility follows the mode on every bind, so notifyDataSetChanged in setRemoveMode
        // shows or hides every checkbox.
        holder.chkRemove.setVisibility(mIsRemoveMode ? View.VISIBLE : View.GONE);
        // The checkbox state comes from the data, so recycled rows show their own selection.
        holder.chkRemove.setChecked(recentData.isCheckedRemove());
        FunctionUtil.setImageViewForResourceId(mContext, FunctionUtil.getFileTypeImageFileName(recentData.getType()), holder.ivFileType);
    }

    private void openTextFile(String filePath) {
        mRecentFileFragment.openTextFile(filePath);
    }

    private void openImageFile(String filePath) {
        mRecentFileFragment.openImageFile(filePath);
    }

    private void openZipFile(String filePath) {
        mRecentFileFragment.openZipFile(filePath);
    }

    /**
     * Redraws all rows so the checkboxes appear or disappear, then lets the fragment update its
     * own remove-mode UI.
     */
    public void setRemoveMode(boolean isRemoveMode) {
        mIsRemoveMode = isRemoveMode;
        notifyDataSetChanged();
        mRecentFileFragment.setUiRemoveView(isRemoveMode);
        if (!isRemoveMode) {
            // 삭제 모드 해제 시 삭제 데이터 모두 해제
            for (RecentData recentData : mRecentDatas) {
                recentData.setCheckedRemove(false);
            }
        }
    }

    public boolean isRemoveMode() {
        return mIsRemoveMode;
    }

    /**
     * Sets every row's flag to the same value and redraws so the checkboxes match.
     */
    public void setCheckedAllRemoveCheckBox(boolean isChecked) {
        for (RecentData recentData : mRecentDatas) {
            recentData.setCheckedRemove(isChecked);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live backing list, not a copy.
     */
    public List<RecentData> getRecentDatas() {
        return mRecentDatas;
    }

    /**
     * Counts the rows whose remove flag is set; the result is 0 when nothing is checked or the
     * list is empty.
     */
    public int getSelectedItemCount() {
        int count = 0;
        for (RecentData recentData : mRecentDatas) {
            if (recentData.isCheckedRemove()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Recent Item View Holder
     * */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
            View.OnLongClickListener, CompoundButton.OnCheckedChangeListener {

        LinearLayout layoutRecent;
        TextView tvFileName;
        TextView tvFolderPath;
        TextView tvPage;
        TextView tvDateTime;
        CheckBox chkRemove;
        ImageView ivFileType;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutRecent = itemView.findViewById(R.id.layoutRecent);
            layoutRecent.setOnClickListener(this);
            layoutRecent.setOnLongClickListener(this);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            tvFolderPath = itemView.findViewById(R.id.tvFolderPath);
            tvPage = itemView.findViewById(R.id.tvPosition);
            tvDateTime = itemView.findViewById(R.id.tvDateTime);
            chkRemove = itemView.findViewById(R.id.chkRemove);
            chkRemove.setOnCheckedChangeListener(this);
            ivFileType = itemView.findViewById(R.id.ivFileType);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // A row already removed and still animating out has no position and is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            RecentData recentData = mRecentDatas.get(position);
            if (!mIsRemoveMode) {
                // 최근 실행한 파일 열기
                String filePath = String.format(Locale.getDefault(), "%s/%s", recentData.getFolderPath(), recentData.getFileName());
                if (recentData.getType() == GlobalVariable.FileType.TXT) {
                    // text파일 열기
                    openTextFile(filePath);
                } else {
                    if (recentData.getType() == GlobalVariable.FileType.JPG || recentData.getType() == GlobalVariable.FileType.PNG) {
                        // 이미지 열기
                        openImageFile(filePath);
                    } else if (recentData.getType() == GlobalVariable.FileType.ZIP) {
                        // 압축파일 열기
                        openZipFile(filePath);
                    }
                }
            } else {
                // 체크 상태 변경
                chkRemove.setChecked(!recentData.isCheckedRemove());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            // Recorded before the mode switch, so the next checkbox callback targets this row.
            mSelectedLongClickPosition = position;
            setRemoveMode(true);
            // Checks the pressed row, and its listener records the selection at the saved
            // position.
            chkRemove.setChecked(true);
            // Consumed, so lifting the finger does not also click the row and uncheck it.
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Uses the long-press position once and then clears it, so later callbacks fall back
            // to their own holder position.
            int position = mSelectedLongClickPosition < 0 ? getAdapterPosition() : mSelectedLongClickPosition;
            mSelectedLongClickPosition = -1;
            // A holder no longer bound to a row has no position, so the change is not stored.
            if (position == RecyclerView.NO_POSITION) return;
            mRecentDatas.get(position).setCheckedRemove(isChecked);
        }
    }
}
