package com.kg.bxk_android.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds a list of items of type T for a RecyclerView. Subclasses create and fill the rows; the
 * owner changes the items here and then calls a notify method.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    private final List<T> items = new ArrayList<>();
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView recyclerView;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
    }

    public void clear() {
        items.clear();
    }

    /**
     * A null list adds nothing.
     */
    public void addItems(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    public List<T> getItems() {
        return items;
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * One row type for every item.
     */
    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    /**
     * Nothing is common to every row; subclasses bind their own holders.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    /**
     * The decoration goes on the list this adapter is attached to, now or when it is attached.
     */
    public void setItemDecoration(RecyclerView.ItemDecoration decoration) {
        itemDecoration = decoration;
        if (recyclerView != null) {
            recyclerView.addItemDecoration(decoration);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        if (itemDecoration != null) {
            recyclerView.addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (itemDecoration != null) {
            recyclerView.removeItemDecoration(itemDecoration);
        }
        this.recyclerView = null;
    }
}
