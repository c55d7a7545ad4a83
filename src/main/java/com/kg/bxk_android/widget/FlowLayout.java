/*
 * onMeasure walks the visible children once to find how many lines they take and how wide the
 * widest line is. onLayout walks them again with the same wrapping test to place each one, so the
 * two loops must stay in step. Both read each child's margins through MarginLayoutParams, which
 * the layout-params overrides guarantee. Gone children take no space.
 */
package com.kg.bxk_android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.kg.bxk_android.util.DensityUtil;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit in
 * the width left. Children take MarginLayoutParams; lines are 10dp apart.
 */
public class FlowLayout extends ViewGroup {

    /**
     * Converted once per instance; it goes between lines, never above the first or below the last.
     */
    private final int lineSpacing = DensityUtil.dpToPx(10.0F);

    public FlowLayout(Context context) {
        super(context);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Without a width limit everything goes on one line.
        int maxLineWidth = widthMode == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : widthSize - getPaddingLeft() - getPaddingRight();

        // Running totals: the current line's width and its tallest child, the widest finished
        // line, and the height of all finished lines including their spacing.
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A child that is first on its line never wraps, so one wider than maxLineWidth still
            // gets a line of its own. With 250px free and three 100px children, the third sees 200
            // + 100 > 250 and starts line two.
            if (lineWidth > 0 && lineWidth + childWidth > maxLineWidth) {
                widest = Math.max(widest, lineWidth);
                height += lineHeight + lineSpacing;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The last line is closed here, since no later child triggers the wrap.
        widest = Math.max(widest, lineWidth);
        height += lineHeight;

        // EXACTLY keeps the given width, AT_MOST shrinks to the content but no wider than the
        // limit, and UNSPECIFIED takes the content width plus padding.
        int width = widthMode == MeasureSpec.EXACTLY
                ? widthSize : widest + getPaddingLeft() + getPaddingRight();
        if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        setMeasuredDimension(width,
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Right edge of the usable area; left starts at the left padding, so the test below
        // matches onMeasure's width minus both paddings.
        int maxRight = r - l - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Same wrapping rule as onMeasure.
            if (left > getPaddingLeft() && left + childWidth > maxRight) {
                left = getPaddingLeft();
                top += lineHeight + lineSpacing;
                lineHeight = 0;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(),
                    childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Keeps the MarginLayoutParams casts in onMeasure and onLayout from failing: addView
        // converts any other params through generateLayoutParams.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get their layout_margin attributes read here.
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }
}
