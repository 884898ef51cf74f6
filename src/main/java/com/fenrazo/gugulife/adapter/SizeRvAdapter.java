/*
 * Shows each string of a list as the label of a button inflated from adapter_size, with one row
 * per list entry. onCreateViewHolder inflates the row, and SizeViewHolder caches its button.
 * onBindViewHolder then sets the button text and attaches a click handler. Taps go to the listener
 * given through setOnItem, so a caller must register through that setter to hear them.
 */
package com.fenrazo.gugulife.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class SizeRvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<String> list;
    private OnItemClickListener onItem;
    private OnItemClickListener onItemClickListener;

    //这是构造方法
    public SizeRvAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        // The inflater is built once from the context, so every onCreateViewHolder call reuses it.
        this.inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public void setOnItem(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot lets RecyclerView attach the row itself, while the parent
        // still supplies the layout params.
        View v = inflater.inflate(R.layout.adapter_size, viewGroup, false);
        return new SizeViewHolder(v);
    }

    //这是绑定
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever creates a SizeViewHolder.
        SizeViewHolder viewHolder = (SizeViewHolder) holder;
        viewHolder.size.setText(list.get(position));
        viewHolder.size.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap made before setOnItem runs, or after it is set to null, is dropped. The
                // reported position is the value passed to this bind.
                if (onItem != null) {
                    onItem.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so the list must be non-null before RecyclerView
        // asks for it.
        return list.size();
    }

    class SizeViewHolder extends RecyclerView.ViewHolder {
        private Button size;

        public SizeViewHolder(@NonNull View itemView) {
            super(itemView);
            size = itemView.findViewById(R.id.btn_size);
        }
    }
}
