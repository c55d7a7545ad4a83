/*
 * Entry screen for the binding flow. The back image closes it, and the button opens
 * Zmxy_BindInfoActivity, where the name and ID card are entered.
 */
package com.kg.bxk_android.ui.withdraw.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.base.BaseActivity;

public class Zmxy_BindActivity extends BaseActivity {

    @BindView(R.id.img_bind_left)
    ImageView img_bind_left;
    @BindView(R.id.btn_right_bind)
    Button btn_right_bind;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zmxy_bind;
    }

    @Override
    protected void initView() {
        img_bind_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_right_bind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mIntent = new Intent(Zmxy_BindActivity.this, Zmxy_BindInfoActivity.class);
                // This screen is not finished, so going back from the info screen returns here.
                startActivity(mIntent);
            }
        });
    }
}
