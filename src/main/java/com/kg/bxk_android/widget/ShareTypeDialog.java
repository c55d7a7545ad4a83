/*
 * onCreate, which runs on first show, inflates the layout and routes all three buttons to this
 * dialog's onClick. That method dismisses first and then calls the listener method that matches
 * the clicked view's id.
 */
package com.kg.bxk_android.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.kg.bxk_android.R;

/**
 * Asks where to share: to a WeChat friend or to the timeline. A choice closes the dialog and
 * tells the listener; cancel only closes it.
 */
public class ShareTypeDialog extends Dialog implements View.OnClickListener {

    private OnShareTypeListener onShareTypeListener;

    public ShareTypeDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_type);
        findViewById(R.id.tv_share_friend).setOnClickListener(this);
        findViewById(R.id.tv_share_timeline).setOnClickListener(this);
        findViewById(R.id.tv_share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Dismissing comes before this check, so every button closes the dialog even with no
        // listener set.
        if (onShareTypeListener == null) {
            return;
        }
        // tv_share_cancel has no branch here, which is what makes it close-only.
        if (v.getId() == R.id.tv_share_friend) {
            onShareTypeListener.onShareFriend();
        } else if (v.getId() == R.id.tv_share_timeline) {
            onShareTypeListener.onShareTimeline();
        }
    }

    public void setOnShareTypeListener(OnShareTypeListener onShareTypeListener) {
        this.onShareTypeListener = onShareTypeListener;
    }

    public interface OnShareTypeListener {
        void onShareFriend();

        void onShareTimeline();
    }
}
