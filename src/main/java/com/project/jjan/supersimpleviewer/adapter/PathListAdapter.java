/*
 * Shows the current folder as a breadcrumb of path segments. The first segment is drawn as a fixed
 * label with no arrow before it. Joining the segments with "/" gives the current folder path, and
 * addPathData and removePathData grow or shrink that list as the explorer navigates. Tapping an
 * earlier segment drops every segment after it and asks the ExplorerFragment to enter the path
 * rebuilt from the segments that remain.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.fragment.ExplorerFragment;

import java.util.List;

public class PathListAdapter extends RecyclerView.Adapter<PathListAdapter.ViewHolder> {

    private Context mContext;
    private ExplorerFragment mExplorerFragment;
    /**
     * Each entry is one folder name. Entry 0 is the root, whose stored value is used in the path
     * but is not displayed.
     */
    private List<String> mPathDatas;

    public PathListAdapter(Context context, ExplorerFragment explorerFragment, List<String> pathDatas) {
        mContext = context;
        mExplorerFragment = explorerFragment;
        mPathDatas = pathDatas;
    }

    @Override
    public int getItemCount() {
        return mPathDatas.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_path_list,parent,false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String folderName = mPathDatas.get(position);
        // Only the displayed text changes for position 0; getCurrentFolderPath still uses the
        // stored value.
        holder.tvFolderName.setText(position == 0 ? "내장 메모리" : folderName);
        holder.ivArrow.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
    }

    private String getItem(int position) {
        return mPathDatas.get(position);
    }

    /**
     * Appends to the existing segments without clearing them first.
     */
    public void setPathDatas(List<String> pathDatas) {
        mPathDatas.addAll(pathDatas);
        notifyDataSetChanged();
    }

    public void addPathData(int position, String folderName) {
        mPathDatas.add(position, folderName);
        notifyItemInserted(position);
    }

    public void removePathData(int position) {
        mPathDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Appends "/" after each segment and then drops the last character. For example, ["A","B","C"]
     * builds "A/B/C/" and returns "A/B/C". With no segments it returns an empty string.
     */
    public String getCurrentFolderPath() {
        StringBuilder sb = new StringBuilder();
        for (String data : mPathDatas) {
            sb.append(data).append("/");
        }
        String folderPath = sb.toString();
        return !folderPath.isEmpty() ? folderPath.substring(0, folderPath.length() - 1) : folderPath;
    }

    /**
     * Keeps segments 0 through position. With 5 segments and position 1, start is 2, removeCount
     * is 3, and indexes 2 to 4 are cleared.
     */
    private void removeSelectedAfterItems(int position) {
        int start = position + 1;
        // count must be taken before the list shrinks
        int removeCount = getItemCount() - start;
        // Clearing the subList view removes those entries from the backing list itself.
        mPathDatas.subList(start, getItemCount()).clear();
        notifyItemRangeRemoved(start, removeCount);
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView tvFolderName;
        ImageView ivArrow;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFolderName = itemView.findViewById(R.id.tvFolderName);
            tvFolderName.setOnClickListener(this);
            ivArrow = itemView.findViewById(R.id.ivArrow);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // Tapping the last segment, the current folder, does nothing, nor does a segment
            // already removed and still animating out. Only earlier segments trim the path and
            // navigate.
            if (position != RecyclerView.NO_POSITION && position < getItemCount() - 1) {
                removeSelectedAfterItems(position);
                // Runs after the trim, so the path rebuilt here ends at the tapped segment.
                mExplorerFragment.enterSelectedPath(getCurrentFolderPath());
            }
        }
    }
}
