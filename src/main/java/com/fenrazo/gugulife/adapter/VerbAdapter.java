/*
 * Shows a list of strings as TextView rows from adapter_verb and reports which one is tapped.
 * onCreateViewHolder inflates a row, and VerbViewHolder keeps its TextView. onBindViewHolder sets
 * the text and adds a click handler that passes the bound position to the listener from
 * setOnItemClickListener.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class VerbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mTempList;
    private OnItemClickListener onItemClickListener;

    //这是构造方法
    public VerbAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mTempList = list;
        // The inflater is created once here and reused for every row.
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Rows are inflated with attachToRoot false, because RecyclerView adds them to the parent
        // itself.
        View v = mInflater.inflate(R.layout.adapter_verb, viewGroup, false);
        return new VerbViewHolder(v);
    }

    //这是绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast is valid because onCreateViewHolder only returns VerbViewHolder.
        VerbViewHolder viewHolder = (VerbViewHolder) holder;
        viewHolder.mTextVerb.setText(mTempList.get(position));
        // Only the TextView carries the handler, so taps elsewhere in the row are not reported.
        viewHolder.mTextVerb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, the tap is ignored.
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        // The row count tracks the size of the string list.
        return mTempList.size();
    }

    class VerbViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextVerb;

        public VerbViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextVerb = itemView.findViewById(R.id.mTextVerb);
        }
    }
}
