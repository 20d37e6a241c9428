package jiguang.chat.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the RecyclerView adapters that build their own holders: holds the context, an inflater
 * and the data, and hands creating and binding to inCreateViewHolder / inBindViewHolder.
 */
public abstract class BaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected Context mContext;
    protected LayoutInflater mInflater;
    protected List<T> mData = new ArrayList<>();

    public BaseAdapter(Context context) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);
    }

    public List<T> getData() {
        return mData;
    }

    /**
     * Keeps the caller's list and redraws.
     */
    public void setNewData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    /**
     * Null for no data or a position outside it.
     */
    public T getItemData(int position) {
        if (mData == null || position < 0 || position >= mData.size()) {
            return null;
        }
        return mData.get(position);
    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return inCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        inBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        inBindViewHolder(holder, position, payloads);
    }

    public abstract VH inCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void inBindViewHolder(VH holder, int position);

    /**
     * A bind without payloads is a full bind; with payloads only the subclass's partial update runs.
     */
    protected void inBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            inBindViewHolder(holder, position);
        }
    }

    /**
     * Called when the owner is destroyed; subclasses release what they hold.
     */
    public void onDestroy() {
    }
}
