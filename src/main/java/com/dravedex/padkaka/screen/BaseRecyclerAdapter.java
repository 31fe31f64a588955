/*
 * Generic RecyclerView adapter that keeps its own list of items and leaves three things to
 * subclasses: the row layout id, how to wrap an inflated view in a holder, and how to fill a
 * holder from one item. RecyclerView asks for holders through onCreateViewHolder and binds rows by
 * position, which this adapter maps to the item at that index.
 */
package com.dravedex.padkaka.screen;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T extends RecyclerView.ViewHolder, TList> extends RecyclerView.Adapter<T> {
    private Context context;
    private ArrayList<TList> data;

    public BaseRecyclerAdapter(Context context) {
        super();
        this.context = context;
        data = new ArrayList<>();
    }

    protected abstract T getViewHolder(View view);

    protected abstract void onBindViewHolder(T holder, TList data);

    protected abstract int getViewHoldLayoutId();

    public Context getContext() {
        return context;
    }

    public void addAll(List<TList> lists) {
        data.addAll(lists);
        notifyDataSetChanged();
    }

    public void add(TList list) {
        data.add(list);
        notifyDataSetChanged();
    }

    /**
     * Unlike add and addAll, this does not call notifyDataSetChanged; TeachMovie follows clear
     * with addAll, and the notify in addAll redraws the list.
     */
    public void clear() {
        data.clear();
    }

    public void remove(int position) {
        data.remove(position);
    }

    public ArrayList<TList> getData() {
        return data;
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        return getViewHolder(LayoutInflater.from(getContext()).inflate(getViewHoldLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        onBindViewHolder(holder, getData().get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
