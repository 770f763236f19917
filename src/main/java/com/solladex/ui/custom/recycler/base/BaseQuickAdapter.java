/*
 * Adapts a List<T> to a RecyclerView with at most one header row at adapter position 0, followed
 * by one row per data item. Every position is shifted by getHeaderCount(): getItemCount adds it,
 * onBindViewHolder subtracts it before calling the subclass's convert, and getDataPosition
 * subtracts it from a holder's adapter position. Click listeners therefore receive indices into
 * getData(). Item holders keep a back-reference to this adapter, so
 * BaseViewHolder.addOnClickListener can send child clicks to the listener stored here.
 */
package com.solladex.ui.custom.recycler.base;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter of one item layout bound by convert, with an optional header view and
 * item / child click listeners that report the item's position in getData().
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /**
     * View type of the header row; item rows use type 0, so the two never share recycled holders.
     */
    private static final int HEADER_VIEW = 0x111;
    private final int mLayoutResId;
    private List<T> mData;
    private View mHeaderView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public interface OnItemChildClickListener {
        void onItemChildClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mLayoutResId = layoutResId;
        // A null list becomes an empty ArrayList, so mData is never null and getItemCount can call
        // size() directly. A non-null list is kept by reference, so changes made to it elsewhere
        // show after a notify.
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds one item to its row.
     */
    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    public void addHeaderView(View header) {
        if (header.getLayoutParams() == null) {
            // A header without layout params gets full width and its content's height, so
            // RecyclerView can measure it.
            header.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    OnItemChildClickListener getOnItemChildClickListener() {
        return mOnItemChildClickListener;
    }

    private int getHeaderCount() {
        return mHeaderView == null ? 0 : 1;
    }

    /**
     * The holder's position in getData(), or -1 for the header or a removed row.
     */
    int getDataPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // Example: with a header, adapter position 3 maps to data index 2 and position 0, the
        // header, maps to -1; without a header the index is unchanged.
        return position == RecyclerView.NO_POSITION ? -1 : position - getHeaderCount();
    }

    @Override
    public int getItemCount() {
        return mData.size() + getHeaderCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < getHeaderCount() ? HEADER_VIEW : 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == HEADER_VIEW) {
            // The header holder wraps the same mHeaderView each time and gets neither an adapter
            // back-reference nor a click listener, so header taps reach no item listener.
            return (K) new BaseViewHolder(mHeaderView);
        }
        final K holder = (K) new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false));
        holder.adapter = this;
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than at creation, because a recycled
                // holder may now show another item or be mid-removal.
                int position = getDataPosition(holder);
                if (position >= 0 && mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (getItemViewType(position) != HEADER_VIEW) {
            convert(holder, mData.get(position - getHeaderCount()));
        }
    }
}
