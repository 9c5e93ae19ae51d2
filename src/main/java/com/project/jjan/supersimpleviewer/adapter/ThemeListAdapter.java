/*
 * Shows saved themes as RecyclerView rows, each with a name and a sample text drawn in that
 * theme's text and background colours. The adapter renders straight from the list it was given.
 * addItem and removeItem change that list and then notify the view, so only the affected row
 * animates. Row taps and delete-button taps are resolved in the ViewHolder and handed to the
 * owning ThemeDialog, which either picks the theme or asks to confirm a deletion and then calls
 * back into removeItem.
 */
package com.project.jjan.supersimpleviewer.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.data.ThemeData;
import com.project.jjan.supersimpleviewer.dialog.ThemeDialog;

import java.util.List;

public class ThemeListAdapter extends RecyclerView.Adapter<ThemeListAdapter.ViewHolder> {

    /**
     * The constructor stores the caller's list reference rather than a copy, so a change made to
     * that list elsewhere shows up on the next bind even without a notify call.
     */
    private List<ThemeData> mThemeDatas;
    private ThemeDialog mThemeDialog;

    public ThemeListAdapter(ThemeDialog themeDialog, List<ThemeData> themeDatas) {
        this.mThemeDialog = themeDialog;
        this.mThemeDatas = themeDatas;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_list, parent, false);
        ViewHolder viewHolder = new ViewHolder(rootView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ThemeData themeData = mThemeDatas.get(position);

        holder.tvName.setText(themeData.getName());
        // Both the text colour and the background go onto tvTheme, so that one view acts as the
        // preview swatch for the theme.
        holder.tvTheme.setTextColor(themeData.getTextColor());
        holder.tvTheme.setBackgroundColor(themeData.getBackgroundColor());
    }

    @Override
    public int getItemCount() {
        return mThemeDatas.size();
    }

    public void addItem(ThemeData themeData) {
        mThemeDatas.add(themeData);
        // After the append, the new item sits at size - 1; for a list that had 3 items, the insert
        // is reported at index 3.
        notifyItemInserted(mThemeDatas.size() - 1);
    }

    public void removeItem(int position) {
        // Removing shifts every later item down by one, and notifyItemRemoved lets RecyclerView
        // move those rows instead of rebinding the whole list.
        mThemeDatas.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * The holder is an inner, non-static class, so its click handler can read the adapter's list
     * and reach the dialog directly. One listener instance serves both the row and the delete
     * button, and onClick tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        LinearLayout layoutTheme;
        TextView tvName;
        TextView tvTheme;
        ImageButton btnDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            layoutTheme = itemView.findViewById(R.id.layoutTheme);
            layoutTheme.setOnClickListener(this);
            tvName = itemView.findViewById(R.id.tvName);
            tvTheme = itemView.findViewById(R.id.tvTheme);
            btnDelete = itemView.findViewById(R.id.btnDelete);
            btnDelete.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, not bind time, so it follows earlier inserts and
            // removals. A row already removed and still animating out has none and is ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            ThemeData themeData = mThemeDatas.get(position);

            switch (v.getId()) {
                case R.id.layoutTheme:
                    mThemeDialog.selectTheme(themeData);
                    break;

                case R.id.btnDelete:
                    mThemeDialog.removeThemeData(position, themeData);
                    break;
            }
        }
    }

}
