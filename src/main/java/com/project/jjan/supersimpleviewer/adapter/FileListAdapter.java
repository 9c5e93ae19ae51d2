/*
 * Lists the entries of one folder, each with its name and an icon chosen from its type, and hands
 * taps back to the ExplorerFragment that owns it. A tapped folder is entered by name. Text, JPG or
 * PNG image and ZIP entries are opened by name through the matching fragment method. An entry of
 * any other type does nothing when tapped. The backing list is the one passed to the constructor,
 * and setFileDatas refills it in place.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.GlobalVariable;
import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.FileData;
import com.project.jjan.supersimpleviewer.fragment.ExplorerFragment;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

import java.util.List;

public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.ViewHolder> {

    private Context mContext;
    private ExplorerFragment mExplorerFragment;
    /**
     * Shared with the caller; setFileDatas clears and refills it rather than replacing it.
     */
    private List<FileData> mFileDatas;

    public FileListAdapter(Context context, ExplorerFragment explorerFragment, List<FileData> fileDatas) {
        mContext = context;
        mExplorerFragment = explorerFragment;
        mFileDatas = fileDatas;
    }

    @Override
    public int getItemCount() {
        return mFileDatas.size();
    }

    @Override
    public FileListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_file_list,parent,false);
        FileListAdapter.ViewHolder viewHolder = new FileListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(FileListAdapter.ViewHolder holder, int position) {
        FileData fileData = mFileDatas.get(position);
        holder.tvFileName.setText(fileData.getName());
        // The entry's type is turned into a name that FunctionUtil uses to set the icon view, so
        // entries of different types can show different icons.
        FunctionUtil.setImageViewForResourceId(mContext, FunctionUtil.getFileTypeImageFileName(fileData.getType()), holder.ivFileType);
    }

    /**
     * Replaces the contents in place and redraws every row. The argument must be a different list
     * from the backing one, because the backing list is cleared first.
     */
    public void setFileDatas(List<FileData> fileDatas) {
        mFileDatas.clear();
        mFileDatas.addAll(fileDatas);
        notifyDataSetChanged();
    }

    /**
     * These private helpers only forward to the fragment, which does the actual navigation and
     * opening.
     */
    private void enterSelectedFolder(String fileName) {
        mExplorerFragment.enterSelectedFolder(fileName);
    }

    private void openTextFile(String filePath) {
        mExplorerFragment.openTextFile(filePath);
    }

    private void openImageFile(String filePath, GlobalVariable.FileType fileType) {
        // The image type is passed through so the fragment receives JPG or PNG along with the
        // name.
        mExplorerFragment.openImageFile(filePath, fileType);
    }

    private void openZipFile(String filePath, GlobalVariable.FileType fileType) {
        mExplorerFragment.openZipFile(filePath, fileType);
    }

    /**
     * File Item View Holder
     * */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout layoutFile;
        TextView tvFileName;
        ImageView ivFileType;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutFile = itemView.findViewById(R.id.layoutFile);
            layoutFile.setOnClickListener(this);
            tvFileName = itemView.findViewById(R.id.tvFileName);
            ivFileType = itemView.findViewById(R.id.ivFileType);
        }

        @Override
        public void onClick(View v) {
            // Read at click time, because rows may have moved since this holder was bound.
            int position = getAdapterPosition();
            FileData fileData = mFileDatas.get(position);
            // FOLDER and TXT are tested first; every other type falls through to the else branch.
            if (fileData.getType() == GlobalVariable.FileType.FOLDER) {
                // 폴더 들어가기
                enterSelectedFolder(fileData.getName());
            } else if (fileData.getType() == GlobalVariable.FileType.TXT) {
                // text파일 열기
                openTextFile(fileData.getName());
            } else {
                // JPG and PNG share the image path and pass their type along. A type matching none
                // of these branches is ignored.
                if (fileData.getType() == GlobalVariable.FileType.JPG || fileData.getType() == GlobalVariable.FileType.PNG) {
                    // 이미지 파일 열기
                    openImageFile(fileData.getName(), fileData.getType());
                } else if (fileData.getType() == GlobalVariable.FileType.ZIP) {
                    // 압축 파일 열기
                    openZipFile(fileData.getName(), fileData.getType());
                }
            }
        }
    }
}
