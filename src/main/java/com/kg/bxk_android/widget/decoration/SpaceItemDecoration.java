/*
 * Reserves the same bottom offset under each item, the last one included, and none on the other
 * sides.
 */
package com.kg.bxk_android.widget.decoration;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.kg.bxk_android.util.DensityUtil;

/**
 * Leaves a gap of the given dp below every row.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public SpaceItemDecoration(float dp) {
        // Converted to pixels once, so every item reuses the same value.
        this.space = DensityUtil.dpToPx(dp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, space);
    }
}
