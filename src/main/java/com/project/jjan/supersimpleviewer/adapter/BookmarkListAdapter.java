/*
 * Shows saved bookmarks as rows of title, content and line position, backed by the caller's list,
 * which this adapter changes in place. Tapping a row asks the hosting activity, which must be a
 * ViewerTextActivity, to scroll to that bookmark's position. Tapping the delete button opens a
 * confirmation dialog. Confirming removes the first stored bookmark with the same file name and
 * title from preferences, writes the list back, and then removes the row here, so the stored and
 * shown lists stay in step.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.activity.ViewerTextActivity;
import com.project.jjan.supersimpleviewer.data.BookmarkData;
import com.project.jjan.supersimpleviewer.dialog.CustomAlertDialog;
import com.project.jjan.supersimpleviewer.util.PreferenceUtil;

import java.util.List;
import java.util.Locale;

public class BookmarkListAdapter extends RecyclerView.Adapter<BookmarkListAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter keeps this reference rather than a copy, so addItem, removeItem and
     * setBookmarkDatas change the caller's list directly.
     */
    private List<BookmarkData> mBookmarkDatas;

    public BookmarkListAdapter(Context context, List<BookmarkData> bookmarkDatas) {
        mContext = context;
        mBookmarkDatas = bookmarkDatas;
    }

    @Override
    public int getItemCount() {
        return mBookmarkDatas.size();
    }

    @Override
    public BookmarkListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bookmark_list,parent,false);
        BookmarkListAdapter.ViewHolder viewHolder = new BookmarkListAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(BookmarkListAdapter.ViewHolder holder, int position) {
        BookmarkData bookmarkData = mBookmarkDatas.get(position);
        holder.tvTitle.setText(bookmarkData.getTitle());
        holder.tvContent.setText(bookmarkData.getContent());
        // Only the position number comes from the data, and it is shown after a fixed label.
        holder.tvPosition.setText("줄 " + bookmarkData.getPosition());
    }

    public void addItem(BookmarkData bookmarkData) {
        mBookmarkDatas.add(bookmarkData);
        // The item is appended, so after the add its index is size - 1.
        notifyItemInserted(mBookmarkDatas.size() - 1);
    }

    public void removeItem(int position) {
        mBookmarkDatas.remove(position);
        // Notifying the removed index lets the rows below move up and take new adapter positions.
        notifyItemRemoved(position);
    }

    /**
     * Refills the existing list instead of replacing the reference, so the argument must be a
     * different list object; the backing list is cleared before addAll runs.
     */
    public void setBookmarkDatas(List<BookmarkData> bookmarkDatas) {
        mBookmarkDatas.clear();
        mBookmarkDatas.addAll(bookmarkDatas);
        notifyDataSetChanged();
    }

    /**
     * Bookmark Item View Holder
     * */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout layoutBookmark;
        TextView tvTitle;
        TextView tvContent;
        TextView tvPosition;
        ImageButton btnDelete;

        public ViewHolder(View itemView) {
            super(itemView);

            layoutBookmark = itemView.findViewById(R.id.layoutBookmark);
            layoutBookmark.setOnClickListener(this);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvContent = itemView.findViewById(R.id.tvContent);
            tvPosition = itemView.findViewById(R.id.tvPosition);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time because rows shift after earlier removals. A row
            // already removed and still animating out has none and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // Captured now so the dialog callback, which runs later, acts on the bookmark that was
            // tapped.
            BookmarkData bookmarkData = mBookmarkDatas.get(position);
            switch (v.getId()) {
                case R.id.btnDelete:
                    // The tapped bookmark's title is inserted through %s, formatted in the default
                    // locale.
                    CustomAlertDialog dialog = new CustomAlertDialog(mContext, String.format(Locale.getDefault(),"[%s]를 삭제하시겠습니까?",bookmarkData.getTitle()));
                    dialog.setNegativeButton(true,"취소",null);
                    dialog.setPositiveButton( "삭제",(view) -> {
                        // Matches on both file name and title, and only the first match is
                        // removed, so other stored entries with the same pair stay stored.
                        List<BookmarkData> bookmarkDatas = PreferenceUtil.getBookmark(mContext);
                        for (int i = 0; i < bookmarkDatas.size(); i++) {
                            BookmarkData data = bookmarkDatas.get(i);
                            if (data.getFileName().equals(bookmarkData.getFileName()) && data.getTitle().equals(bookmarkData.getTitle())) {
                                // 삭제
                                bookmarkDatas.remove(i);
                                break;
                            }
                        }
                        // Saved before the row is removed; removeItem uses the position captured
                        // at click time.
                        PreferenceUtil.setBookmark(mContext,bookmarkDatas);
                        removeItem(position);
                        dialog.dismiss();
                    });
                    dialog.show();
                    break;
                case R.id.layoutBookmark:
                    ((ViewerTextActivity) mContext).scrollToPosition(bookmarkData.getPosition());
                    break;
            }
        }
    }
}
