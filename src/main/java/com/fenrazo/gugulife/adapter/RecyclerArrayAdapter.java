/*
 * Keeps a list of items in memory for a RecyclerView and binds each row through its
 * BaseViewHolder. Subclasses make rows in the capitalized OnCreateViewHolder. The final
 * onCreateViewHolder wraps that call and gives each new holder one click listener, which reports
 * the row's position at the moment of the click. Items only enter through addAll and only leave
 * through clear, and each of these redraws the whole list. The three footer listener interfaces
 * declare no methods.
 */
package com.fenrazo.gugulife.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * List adapter over an array of items; subclasses only make the row holder, and each row is filled
 * by its BaseViewHolder.setData.
 */
public abstract class RecyclerArrayAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /**
     * Backing list. getItemCount and getItem read it directly, so a row position is an index into
     * this list.
     */
    private final List<T> mObjects = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    /**
     * Subclasses return a holder for the view type here and do not override the final lowercase
     * method, which adds the click handling.
     */
    public abstract BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType);

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BaseViewHolder holder = OnCreateViewHolder(parent, viewType);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read when the click happens, not when the holder is created,
                // because RecyclerView reuses one holder for many rows.
                int position = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder is not bound to a row of this adapter, so that
                // click is dropped. A click is also dropped while no listener is set.
                if (mItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mItemClickListener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    /**
     * The raw BaseViewHolder type makes setData take Object, so the holder's item type is only
     * checked against T at run time.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setData(getItem(position));
    }

    @Override
    public int getItemCount() {
        return mObjects.size();
    }

    public T getItem(int position) {
        return mObjects.get(position);
    }

    /**
     * A null collection adds nothing but still notifies, so the list is redrawn either way.
     */
    public void addAll(Collection<? extends T> collection) {
        if (collection != null) {
            mObjects.addAll(collection);
        }
        notifyDataSetChanged();
    }

    /**
     * Emptying the list and notifying leaves getItemCount at zero, so no rows are shown.
     */
    public void clear() {
        mObjects.clear();
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Listener given with the "load more" footer (EventDelegate.setMore).
     */
    public interface OnMoreListener {
    }

    /**
     * Listener given with the load error footer (EventDelegate.setErrorMore).
     */
    public interface OnErrorListener {
    }

    /**
     * Listener given with the "no more" footer (EventDelegate.setNoMore).
     */
    public interface OnNoMoreListener {
    }
}
