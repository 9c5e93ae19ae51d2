/*
 * Gives every list row a bottom gap about one dp tall and paints a dark gray bar into that gap.
 * RecyclerView asks getItemOffsets for the space during layout and calls onDraw before it draws
 * the rows, so the bar sits under each row.
 */
package com.project.jjan.supersimpleviewer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.project.jjan.supersimpleviewer.R;
import com.project.jjan.supersimpleviewer.util.FunctionUtil;

/**
 * Leaves 1 dp below every row and draws the divider line there.
 */
public class ListDecoration extends RecyclerView.ItemDecoration {

    private final Paint mPaint = new Paint();
    private final int mHeight;

    public ListDecoration(Context context) {
        mPaint.setColor(context.getResources().getColor(R.color.colorDarkGray));
        // At low densities 1 dp can convert to 0 px, which would remove the divider; the floor of
        // 1 keeps it at least one pixel tall.
        mHeight = Math.max(1, FunctionUtil.convertDpToPx(context, 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, mHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        // The bar spans the list's width inside its left and right padding.
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Adding translationY keeps the bar under its row while item animations move that row.
            float top = child.getBottom() + child.getTranslationY();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
