/*
 * Shows a row of tabs and keeps their selected flags in the shared tab list. A plain tab has its
 * own flag. A tab with sub-tabs toggles between its first and second sub-tab, shown by an up or
 * down indicator, and must have at least two sub-tabs. A click updates the flags, leaves only the
 * clicked tab selected, reports the chosen type through TabSelectListener, and redraws every row.
 */
package com.kg.bxk_android.ui.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.bxk_android.R;
import com.kg.bxk_android.model.bean.HomePageBean;

import java.util.List;

public class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference. Clicks change the selected flags inside it, so the owner sees the new
     * state.
     */
    private List<HomePageBean.TabList> tabs;
    private TabSelectListener selectListener;

    public TabAdapter(Context context, List<HomePageBean.TabList> list) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        tabs = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TabViewHolder(inflater.inflate(R.layout.search_title_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A tab with sub-tabs shows the first sub-tab's title and an indicator. Its colour and
        // arrow depend on which sub-tab is selected.
        if (tabs.get(position).getSubTabs() != null) {
            ((TabViewHolder) holder).titleText.setText(tabs.get(position).getSubTabs().get(0).getTitle());
            ((TabViewHolder) holder).indicatorImage.setVisibility(View.VISIBLE);
            if (tabs.get(position).getSubTabs().get(0).isSelected()) {
                ((TabViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.button_blue));
                ((TabViewHolder) holder).indicatorImage.setImageResource(R.drawable.img_select_top);
                ((TabViewHolder) holder).selectLine.setVisibility(View.VISIBLE);

            }
            // If both sub-tabs were flagged, this check runs second, so the down arrow wins.
            if (tabs.get(position).getSubTabs().get(1).isSelected()) {
                ((TabViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.button_blue));
                ((TabViewHolder) holder).indicatorImage.setImageResource(R.drawable.img_select_down);
                ((TabViewHolder) holder).selectLine.setVisibility(View.VISIBLE);


            }

            // Neither sub-tab selected means the tab is drawn unselected, with a gray title and no
            // line.
            if (!tabs.get(position).getSubTabs().get(0).isSelected() && !tabs.get(position).getSubTabs().get(1).isSelected()) {
                ((TabViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.gray_color));
                ((TabViewHolder) holder).indicatorImage.setImageResource(R.drawable.img_unselect);
                ((TabViewHolder) holder).selectLine.setVisibility(View.GONE);
            }
        } else {
            ((TabViewHolder) holder).titleText.setText(tabs.get(position).getTitle());
            ((TabViewHolder) holder).indicatorImage.setVisibility(View.GONE);
            // Plain tabs hide the indicator and show the line only when selected.
            if (tabs.get(position).isSelected()) {
                ((TabViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.button_blue));
                ((TabViewHolder) holder).selectLine.setVisibility(View.VISIBLE);

            } else {
                ((TabViewHolder) holder).titleText.setTextColor(context.getResources().getColor(R.color.gray_color));
                ((TabViewHolder) holder).selectLine.setVisibility(View.GONE);
            }
        }

        ((TabViewHolder) holder).titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tabs.get(position).getSubTabs() != null) {

                    // Toggles between sub-tabs. If the first is selected, the second becomes
                    // selected; from any other state the first does. So the first click on an idle
                    // tab picks sub-tab 0.
                    if (tabs.get(position).getSubTabs().get(0).isSelected()) {
                        tabs.get(position).getSubTabs().get(0).setSelected(false);
                        tabs.get(position).getSubTabs().get(1).setSelected(true);
                        selectListener.onTabSelected(position, tabs.get(position).getSubTabs().get(1).getType());
                    } else {
                        tabs.get(position).getSubTabs().get(1).setSelected(false);
                        tabs.get(position).getSubTabs().get(0).setSelected(true);
                        selectListener.onTabSelected(position, tabs.get(position).getSubTabs().get(0).getType());
                    }

                    // Clears every other tab and its sub-tabs, so after the click only this tab is
                    // selected.
                    int size = tabs.size();
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            if (tabs.get(i).getSubTabs() != null) {
                                tabs.get(i).getSubTabs().get(0).setSelected(false);
                                tabs.get(i).getSubTabs().get(1).setSelected(false);
                            }
                            tabs.get(i).setSelected(false);
                        }
                    }

                } else {
                    // Here the listener is called after the others are cleared, while the sub-tab
                    // branch calls it before. Both run before the redraw.
                    tabs.get(position).setSelected(true);
                    int size = tabs.size();
                    for (int i = 0; i < size; i++) {
                        if (i != position) {
                            if (tabs.get(i).getSubTabs() != null) {
                                tabs.get(i).getSubTabs().get(0).setSelected(false);
                                tabs.get(i).getSubTabs().get(1).setSelected(false);
                            }
                            tabs.get(i).setSelected(false);
                        }
                    }
                    selectListener.onTabSelected(position, tabs.get(position).getType());
                }
                // A full redraw is needed because rows other than the clicked one changed state.
                notifyDataSetChanged();
            }
        });
    }


    @Override
    public int getItemCount() {
        return tabs == null ? 0 : tabs.size();
    }

    /**
     * Must be called before any tab is clicked, because the click handler calls the listener
     * without a null check.
     */
    public void setSelectListener(TabSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public class TabViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private View selectLine;
        private RelativeLayout titleLayout;
        private ImageView indicatorImage;


        public TabViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_filter_title);
            selectLine = itemView.findViewById(R.id.view_select_line);
            titleLayout = (RelativeLayout) itemView.findViewById(R.id.rl_search_title_layout);
            indicatorImage = (ImageView) itemView.findViewById(R.id.iv_indicator);

        }
    }

    /**
     * Gets the tab's adapter position and the type of the tab, or of the chosen sub-tab.
     */
    public interface TabSelectListener {
        void onTabSelected(int index, int type);
    }
}
