/*
 * Base for lists with one row type. Subclasses inflate a ViewBinding in getViewBinding and fill it
 * in bindView. The adapter holds the list, inflates through the context's LayoutInflater and wraps
 * each binding in Holder so a reused row keeps its binding. refreshData swaps the list and redraws
 * every row.
 */
package com.zaltabex.libbasecoreui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import java.util.List;

/**
 * A list of one row type whose rows are view bindings; rows report taps to onListClickListener.
 */
public abstract class BaseSingleRVAdapter<T, VB extends ViewBinding> extends RecyclerView.Adapter<BaseSingleRVAdapter.Holder<VB>> {

    public interface OnListClickListener<T> {
        void itemClick(int position, T item);
    }

    private final Context context;
    protected List<T> data;
    /**
     * This field is only stored here, so bindView must attach it to the row's views.
     */
    protected OnListClickListener<T> onListClickListener;

    public BaseSingleRVAdapter(Context context, List<T> data) {
        this.context = context;
        // The list is kept by reference, so changes made to it appear only after a notify call.
        this.data = data;
    }

    public void setOnListClickListener(OnListClickListener<T> listener) {
        onListClickListener = listener;
    }

    /** Shows a new list. */
    public void refreshData(List<T> list) {
        data = list;
        notifyDataSetChanged();
    }

    public static class Holder<VB extends ViewBinding> extends RecyclerView.ViewHolder {
        public final VB binding;

        public Holder(VB binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public abstract VB getViewBinding(int viewType, LayoutInflater from, ViewGroup parent);

    public abstract void bindView(VB binding, T entity, int position);

    @NonNull
    @Override
    public Holder<VB> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder<>(getViewBinding(viewType, LayoutInflater.from(context), parent));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onBindViewHolder(@NonNull Holder<VB> holder, int position) {
        // position indexes data directly, so data must not change without a matching notify.
        bindView(holder.binding, data.get(position), position);
    }
}
