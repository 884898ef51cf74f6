/*
 * Lists a user's vouchers from UserVoucherBean results in adapter_voucher rows. Each row shows the
 * amount in a font loaded from assets, a validity line built from the start and end times, and a
 * use button. onCreateViewHolder inflates rows, and VoucherViewHolder caches their three views.
 * onBindViewHolder fills the views by position. Only a tap on the use button reports that position
 * to the listener from setOnItemClickListener.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.UserVoucherBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class VoucherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<UserVoucherBean.ResultBean> mTempList;
    private OnItemClickListener onItemClickListener;

    //这是构造方法
    public VoucherAdapter(Context context, List<UserVoucherBean.ResultBean> list) {
        this.mContext = context;
        this.mTempList = list;
        // The inflater is built once from the context for all rows.
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // With attachToRoot false, RecyclerView adds the row itself while the parent provides the
        // layout params.
        View v = mInflater.inflate(R.layout.adapter_voucher, viewGroup, false);
        return new VoucherViewHolder(v);
    }

    //这是绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        VoucherViewHolder viewHolder = (VoucherViewHolder) holder;
        // Concatenating with an empty string makes the amount a CharSequence, so setText shows the
        // number itself whatever its numeric type.
        viewHolder.mTextMoney.setText("" + mTempList.get(position).getAmount() );
        // The font file is read from the assets folder again on every bind.
        viewHolder.mTextMoney.setTypeface(Typeface.createFromAsset(mContext.getAssets(),"fonts/otf.ttf"));
        // A start time S and an end time E show as 使用期限：S-E, with each time written as its getter
        // returns it.
        viewHolder.mTextLife.setText("使用期限：" + mTempList.get(position).getStartTime() + "-" + mTempList.get(position).getEndTime());
        // Only the use button reports taps; a tap elsewhere on the row is not forwarded.
        viewHolder.mButtonUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }

            }
        });

    }

    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    /**
     * Holds the amount text, the validity text and the use button, which are looked up once per
     * inflated row.
     */
    class VoucherViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextMoney;
        private TextView mTextLife;
        private Button mButtonUse;

        public VoucherViewHolder(@NonNull View itemView) {
            super(itemView);
            mTextMoney = itemView.findViewById(R.id.mTextMoney);
            mTextLife = itemView.findViewById(R.id.text_life);
            mButtonUse = itemView.findViewById(R.id.mButtonUse);
        }
    }
}
