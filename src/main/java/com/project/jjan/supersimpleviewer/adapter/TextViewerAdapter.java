/*
 * Shows a text file with one line per row, applying a shared text size, color and line spacing on
 * every bind. A search records which lines contain the query and keeps a cursor into those
 * matches, which the previous and next calls move with wrap-around. Each bound line that contains
 * the query gets a green background on its first occurrence. clearFoundText drops the query, the
 * matches and the cursor. setTextViewAttr changes only the stored style, which rows pick up on
 * their next bind.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.BackgroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;

import java.util.ArrayList;
import java.util.List;

public class TextViewerAdapter extends RecyclerView.Adapter<TextViewerAdapter.ViewHolder> {

    private Context mContext;
    private List<String> mTextDatas;
    /**
     * Applied in sp units when a row is bound.
     */
    private int textSize;
    private int textColor;
    /**
     * Used both as extra line spacing and, truncated to int, as bottom padding in pixels.
     */
    private float lineSpace;
    /**
     * Empty means no active search; any non-empty value is highlighted in bound rows.
     */
    private String highlightText = "";
    /**
     * Line indexes that contain the query, in ascending order, filled by getFoundTextPosition.
     */
    private List<Integer> foundPositionDatas;
    /**
     * An index into foundPositionDatas, not a line number. It is -1 before any search and after
     * clearing.
     */
    private int selectedFoundPosition = -1;

    public TextViewerAdapter(Context context, List<String> textDatas, int textSize, int textColor, float lineSpace) {
        mContext = context;
        mTextDatas = textDatas;
        this.textSize = textSize;
        this.textColor = textColor;
        this.lineSpace = lineSpace;
        foundPositionDatas = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return mTextDatas.size();
    }

    @Override
    public TextViewerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewer_text,parent,false);
        TextViewerAdapter.ViewHolder viewHolder = new TextViewerAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(TextViewerAdapter.ViewHolder holder, int position) {
        String text = mTextDatas.get(position);

        holder.tvText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        holder.tvText.setTextColor(textColor);
        holder.tvText.setLineSpacing(lineSpace, 1.0f);
        holder.tvText.setPadding(0, 0, 0, (int) lineSpace);

        if (!highlightText.isEmpty()) {
            // Only the first occurrence in a line is highlighted; later occurrences in the same
            // line are not.
            int start = text.indexOf(highlightText);
            int end = start + highlightText.length();

            // start is negative when the line does not contain the query.
            if (start >= 0 && end >= 0) {
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new BackgroundColorSpan(Color.GREEN), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.tvText.setText(spannableString);
            } else {
                holder.tvText.setText(text);
            }
        } else {
            holder.tvText.setText(text);
        }
    }

    public String getItem(int position) {
        return mTextDatas.get(position);
    }

    public void setTextDatas(List<String> textDatas) {
        mTextDatas.clear();
        mTextDatas.addAll(textDatas);
        notifyDataSetChanged();
    }

    /**
     * Stores the query for highlighting and rebuilds the match list by scanning every line in
     * order. For example, lines ["ab","cd","xab"] with query "ab" give [0, 2]. The cursor resets
     * to 0 even when nothing matches. Returns the adapter's own list, which later searches clear
     * and refill.
     */
    public List<Integer> getFoundTextPosition(String text) {
        highlightText = text;
        foundPositionDatas.clear();

        for (int i = 0; i < mTextDatas.size(); i++) {
            String str = mTextDatas.get(i);
            if (str.contains(text)) {
                foundPositionDatas.add(i);
            }
        }

        selectedFoundPosition = 0;
        return foundPositionDatas;
    }

    public List<Integer> getFoundPositionDatas() {
        return foundPositionDatas;
    }

    public void clearFoundText() {
        highlightText = "";
        foundPositionDatas.clear();
        selectedFoundPosition = -1;
    }

    /**
     * Turns the cursor into a line number, or returns -1 when there are no matches.
     */
    public int getRealFoundPosition() {
        return foundPositionDatas.size() <= 0 ? -1 : foundPositionDatas.get(selectedFoundPosition);
    }

    /**
     * Steps the cursor back, wrapping from the first match to the last. With 3 matches, cursor 0
     * becomes 2.
     */
    public int getPrevRealFoundPosition() {
        if (selectedFoundPosition <= 0) {
            selectedFoundPosition = foundPositionDatas.size() - 1;
        } else {
            selectedFoundPosition--;
        }
        return getRealFoundPosition();
    }

    /**
     * Steps the cursor forward, wrapping from the last match to the first. With 3 matches, cursor
     * 2 becomes 0.
     */
    public int getNextRealFoundPosition() {
        if (selectedFoundPosition >= foundPositionDatas.size() - 1) {
            selectedFoundPosition = 0;
        } else {
            selectedFoundPosition++;
        }
        return getRealFoundPosition();
    }

    public int getSelectedFoundPosition() {
        return selectedFoundPosition;
    }

    public int getFoundCount() {
        return foundPositionDatas.size();
    }

    /**
     * Sends no notification, so the caller must refresh the rows for the new style to show.
     */
    public void setTextViewAttr(int textSize, int textColor, float lineSpace) {
        this.textSize = textSize;
        this.textColor = textColor;
        this.lineSpace = lineSpace;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvText;

        public ViewHolder(View itemView) {
            super(itemView);
            tvText = itemView.findViewById(R.id.tvText);
        }
    }
}
