/*
 * Displays one order row: the product image, creation time, title, payment amount with its figure
 * coloured, commission and a status badge. create inflates the row layout, and the constructor
 * caches the six child views once. bind can then run repeatedly as RecyclerView recycles the
 * holder for different items, and it rewrites every cached view for each new item.
 */
package com.kg.bxk_android.ui.user.holder;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.model.bean.OrderOverviewBean;
import com.kg.bxk_android.util.ImageLoader;
import com.kg.bxk_android.util.StringUtil;

public class OrderOverviewViewHolder extends RecyclerView.ViewHolder {

    private View itemRoot;
    private Context context;
    private int viewType;
    private ImageView goodImage;
    private TextView createTimeText, statusText, goodNameText, priceText, commissionText;

    public OrderOverviewViewHolder(View itemRoot, Context context, int viewType) {
        super(itemRoot);
        this.itemRoot = itemRoot;
        this.context = context;
        this.viewType = viewType;
        initViews();
    }

    public static OrderOverviewViewHolder create(Context context, ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because RecyclerView attaches the row itself. Passing parent still
        // lets the root's layout params be resolved.
        View root = inflater.inflate(R.layout.order_overview_item, parent, false);
        return new OrderOverviewViewHolder(root, context, viewType);
    }

    /**
     * Must run after itemRoot is set. Each id must exist in order_overview_item, or that field
     * stays null and bind fails on it.
     */
    private void initViews() {
        goodImage = (ImageView) itemRoot.findViewById(R.id.iv_good);
        createTimeText = (TextView) itemRoot.findViewById(R.id.tv_create_time);
        statusText = (TextView) itemRoot.findViewById(R.id.tv_order_status);
        goodNameText = (TextView) itemRoot.findViewById(R.id.tv_good_name);
        priceText = (TextView) itemRoot.findViewById(R.id.tv_good_price);
        commissionText = (TextView) itemRoot.findViewById(R.id.tv_commission);
    }

    public void bind(OrderOverviewBean.OrderList item, int position) {
        ImageLoader.loadImage(context, goodImage, item.getImage());
        createTimeText.setText(item.getCreateTime());
        goodNameText.setText(item.getItemTitle());
        StringBuilder sb = new StringBuilder();
        sb.append("买家付款金额 ").append("￥").append(StringUtil.formatPrice(item.getPayAmount()));
        // The span start comes from searching for 金额. The label 买家付款金额 occupies indices 0 to 5, so
        // indexOf("金额") is 4 and the span starts at 4 + 2 = 6. It covers the space, the ￥ sign and
        // the formatted amount up to the end.
        SpannableStringBuilder style = new SpannableStringBuilder(sb.toString());
        // colour the amount that follows the label
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#f54141")), sb.toString().indexOf("金额") + 2, sb.toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceText.setText(style);
        // The commission is set as plain text, so no span from an earlier bind carries over.
        commissionText.setText("佣金 ￥" + StringUtil.formatPrice(item.getCommissionAmount()));
        // Only codes 1 to 4 set the badge. Code 1 is grey and codes 2 to 4 are blue. Any other
        // code clears the badge a recycled row may still show.
        switch (item.getStatus()) {
            case 1:
                statusText.setText("已失效");
                statusText.setBackgroundColor(Color.parseColor("#999999"));
                break;
            case 2:
                statusText.setText("已收货");
                statusText.setBackgroundColor(Color.parseColor("#58B1FD"));
                break;
            case 3:
                statusText.setText("已付款");
                statusText.setBackgroundColor(Color.parseColor("#58B1FD"));
                break;
            case 4:
                statusText.setText("已结算");
                statusText.setBackgroundColor(Color.parseColor("#58B1FD"));
                break;
            default:
                // Empty text and a transparent background hide the badge while the view keeps its
                // place in the layout.
                statusText.setText("");
                statusText.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
    }
}
