/*
 * Turns withdrawal records into list rows for the record screen. Each row shows the date, the
 * amount and the status text. The status value picks the text colour and whether the reason icon
 * is shown and tappable. The records list is the caller's own, so rows follow its changes once the
 * caller notifies, and a tap on a reason opens it in a MessageDialog through showReason.
 */
package com.kg.bxk_android.ui.withdraw.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kg.common.util.DateFormatter;
import com.kg.bxk_android.R;
import com.kg.bxk_android.util.StringUtil;
import com.kg.bxk_android.model.bean.WithdrawRecordBean;
import com.kg.bxk_android.widget.IconFontTextview;
import com.kg.bxk_android.widget.MessageDialog;

import java.util.List;

public class WithdrawRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<WithdrawRecordBean> records;
    /**
     * Most recent reason dialog; each showReason call replaces it.
     */
    private MessageDialog dialog;

    /**
     * Keeps the caller's list reference rather than a copy, and the owner changes it and then
     * calls notifyDataSetChanged.
     */
    public WithdrawRecordAdapter(Context context, List<WithdrawRecordBean> data) {
        this.context = context;
        this.records = data;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, and viewType is not used.
        return new ViewHolder(inflater.inflate(R.layout.withdraw_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((ViewHolder) holder).timeText.setText(DateFormatter.format(DateFormatter.DATE_FORMAT, records.get(position).getWithdrawDate()));
        ((ViewHolder) holder).moneyText.setText("￥" + StringUtil.formatPrice(records.get(position).getFundNum()));
        ((ViewHolder) holder).stateText.setText(records.get(position).getText());
        // Status sets the state colour. Statuses 2, 3 and 4 share one colour, show the reason
        // icon, and open the record's reason in a dialog when the reason layout is tapped; 0 and 1
        // drop a recycled row's tap. Any other value changes neither the colour nor the icon
        // visibility.
        switch (records.get(position).getStatus()) {
            case 0:
                ((ViewHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.button_blue));
                ((ViewHolder) holder).reasonIcon.setVisibility(View.GONE);
                ((ViewHolder) holder).reasonLayout.setOnClickListener(null);
                break;
            case 1:
                ((ViewHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.zmxy_color));
                ((ViewHolder) holder).reasonIcon.setVisibility(View.GONE);
                ((ViewHolder) holder).reasonLayout.setOnClickListener(null);
                break;
            case 2:
                ((ViewHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                ((ViewHolder) holder).reasonIcon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).reasonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReason(records.get(position).getReason());
                    }
                });
                break;
            case 3:
                ((ViewHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                ((ViewHolder) holder).reasonIcon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).reasonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReason(records.get(position).getReason());
                    }
                });
                break;
            case 4:
                ((ViewHolder) holder).stateText.setTextColor(context.getResources().getColor(R.color.withdraw_back_color));
                ((ViewHolder) holder).reasonIcon.setVisibility(View.VISIBLE);
                ((ViewHolder) holder).reasonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showReason(records.get(position).getReason());
                    }
                });
                break;
        }


    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no rows are shown.
        return records == null ? 0 : records.size();
    }

    /**
     * A new dialog is built for each tap, and its confirm callback does nothing further.
     */
    private void showReason(String reason) {
        dialog = new MessageDialog(context, reason);
        dialog.show();
        dialog.setListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {

            }
        });
    }

    /**
     * Looks up the row's views once per inflated row, so binding does no searches. reasonLayout is
     * the tap target, and reasonIcon is the icon shown for statuses 2 to 4.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText, moneyText, stateText;
        private IconFontTextview reasonIcon;
        private LinearLayout reasonLayout;

        public ViewHolder(View view) {
            super(view);
            timeText = (TextView) view.findViewById(R.id.tv_withdraw_time);
            moneyText = (TextView) view.findViewById(R.id.tv_withdraw_money);
            stateText = (TextView) view.findViewById(R.id.tv_withdraw_state);
            reasonIcon = (IconFontTextview) view.findViewById(R.id.ift_qt);
            reasonLayout = (LinearLayout) view.findViewById(R.id.ll_qt);
        }
    }
}
