/*
 * setList rebuilds the whole grid on each call, removing the old views first, and createImage
 * makes each ImageView, hands it to ImageLoader and ties its click to its index. The click
 * listener field is read at tap time, so it can be set before or after setList.
 */
package com.kg.bxk_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kg.bxk_android.util.DensityUtil;
import com.kg.bxk_android.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The image grid of a row: one image shown large, more in rows of three. A tap on an image tells
 * the OnItemClickListener its index.
 */
public class MultiImageView extends LinearLayout {

    private static final int COLUMNS = 3;

    private List<String> imageList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public MultiImageView(Context context) {
        this(context, null);
    }

    public MultiImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the grid at once from a copy of list: the adapters refill one list for every row.
     */
    public void setList(List<String> list) {
        imageList = new ArrayList<>(list);
        removeAllViews();
        // An empty list hides the view and leaves no children, so a recycled row shows no stale
        // images.
        if (imageList.isEmpty()) {
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        int margin = DensityUtil.dpToPx(2);
        // A single image gets one 180dp square placed directly in this vertical layout, with no
        // row.
        if (imageList.size() == 1) {
            int size = DensityUtil.dpToPx(180);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            addView(createImage(0), params);
            return;
        }
        int size = DensityUtil.dpToPx(90);
        LinearLayout row = null;
        for (int i = 0; i < imageList.size(); i++) {
            // A new horizontal row starts at each multiple of COLUMNS; five images give rows at 0
            // and 3, holding three and two images. row is never null below, since i = 0 always
            // opens the first row.
            if (i % COLUMNS == 0) {
                row = new LinearLayout(getContext());
                row.setOrientation(HORIZONTAL);
                addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(margin, margin, margin, margin);
            row.addView(createImage(i), params);
        }
    }

    private ImageView createImage(final int index) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // index is the image's place in the list, fixed when the view was built.
                    onItemClickListener.onItemClick(v, index);
                }
            }
        });
        ImageLoader.loadImage(getContext(), imageView, imageList.get(index));
        return imageView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
