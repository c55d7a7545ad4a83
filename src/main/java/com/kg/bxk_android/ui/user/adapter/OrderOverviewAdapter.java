/*
 * Adapts a list of order entries to a RecyclerView by creating an OrderOverviewViewHolder for each
 * row and filling it from the item at that position. The item storage, getItem and the context
 * come from BaseRecyclerAdapter.
 */
package com.kg.bxk_android.ui.user.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.kg.bxk_android.base.BaseRecyclerAdapter;
import com.kg.bxk_android.model.bean.OrderOverviewBean;
import com.kg.bxk_android.ui.user.holder.OrderOverviewViewHolder;

public class OrderOverviewAdapter extends BaseRecyclerAdapter<OrderOverviewBean.OrderList>{
	
	public OrderOverviewAdapter(Context context) {
		super(context);
	}
	
	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return OrderOverviewViewHolder.create(context, parent, viewType);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The base class's binding runs before the row is filled. A holder of any other type is
		// left as the base bound it.
		super.onBindViewHolder(holder, position);
		if (holder instanceof OrderOverviewViewHolder) {
			((OrderOverviewViewHolder) holder).bind(getItem(position), position);
		}
		
	}
}
