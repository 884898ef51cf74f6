/*
 * Lists strings as tappable rows and marks at most one row with an image as the current choice. A
 * tap first passes the tapped position to the optional listener, then stores it as the choice and
 * rebinds every row. That rebind hides the old marker and shows the new one.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

/**
 * Single-choice list of strings. The field selectedPosition starts at 0, so
 * the first row shows the marker before any click.
 */
public class MonthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<String> mTempList;
    private LayoutInflater mInflater;
    /**
     * Index of the marked row, changed only by a row tap in onBindViewHolder's click handler.
     */
    private int selectedPosition;
    private OnItemClickListener onItemClickListener = null;

    public MonthAdapter(Context context, List<String> tempList) {
        mContext = context;
        mTempList = tempList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each row inflates adapter_month without attaching it, so RecyclerView can add and
        // recycle it.
        View layout = mInflater.inflate(R.layout.adapter_month, parent, false);
        return new MonthViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        MonthViewHolder viewHolder = (MonthViewHolder) holder;
        viewHolder.mTextOption.setText(mTempList.get(position));
        // Both branches set visibility because a recycled holder may still show the marker it had
        // for another row.
        if (selectedPosition == position) {
            viewHolder.mImage.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mImage.setVisibility(View.GONE);
        }
        viewHolder.mRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
                // Example: with rows 0 to 2 and row 0 marked, tapping row 2 sets this to 2, and
                // the refresh below hides the image on row 0 and shows it on row 2.
                selectedPosition = position;
                // Two rows change, the old choice and the new one, so every row is rebound.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class MonthViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextOption;
        private RelativeLayout mRela;
        private ImageView mImage;

        public MonthViewHolder(View itemView) {
            super(itemView);
            this.mTextOption = itemView.findViewById(R.id.mTextoption);
            this.mRela = itemView.findViewById(R.id.mRela);
            this.mImage = itemView.findViewById(R.id.mImage);
        }
    }

}
