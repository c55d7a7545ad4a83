package com.kg.bxk_android.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A text that shows at most MAX_COLLAPSED_LINES lines, with a "全文"/"收起" toggle below it when it
 * is longer. The open state is kept per list position, so a recycled row shows its own state. A
 * long press on the text is handed to the OnTextLongClickListener.
 */
public class ExpandableTextView extends LinearLayout {

    private static final int MAX_COLLAPSED_LINES = 5;

    private TextView contentText;
    private TextView toggleText;
    private SparseBooleanArray expandedStates = new SparseBooleanArray();
    private int position;
    private OnTextLongClickListener longClickListener;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        contentText = new TextView(context);
        contentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentText.setTextColor(Color.parseColor("#333333"));
        addView(contentText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        toggleText = new TextView(context);
        toggleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        toggleText.setTextColor(Color.parseColor("#576B95"));
        toggleText.setVisibility(GONE);
        addView(toggleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        contentText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onLongClick();
                }
                return true;
            }
        });
        toggleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean expanded = !expandedStates.get(position);
                expandedStates.put(position, expanded);
                showState(expanded);
            }
        });
    }

    /**
     * Shows text for the row at position. The toggle appears once the laid out text turns out
     * longer than MAX_COLLAPSED_LINES.
     */
    public void setContent(CharSequence text, final int position) {
        this.position = position;
        contentText.setMaxLines(Integer.MAX_VALUE);
        contentText.setText(text);
        toggleText.setVisibility(GONE);
        contentText.post(new Runnable() {
            @Override
            public void run() {
                if (ExpandableTextView.this.position == position
                        && contentText.getLineCount() > MAX_COLLAPSED_LINES) {
                    toggleText.setVisibility(VISIBLE);
                    showState(expandedStates.get(position));
                }
            }
        });
    }

    private void showState(boolean expanded) {
        contentText.setMaxLines(expanded ? Integer.MAX_VALUE : MAX_COLLAPSED_LINES);
        toggleText.setText(expanded ? "收起" : "全文");
    }

    public void setLongClick(OnTextLongClickListener longClickListener) {
        this.longClickListener = longClickListener;
    }

    public interface OnTextLongClickListener {
        void onLongClick();
    }
}
