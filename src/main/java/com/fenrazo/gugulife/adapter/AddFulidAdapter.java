/*
 * Shows a list of label beans as tappable chips, each filled with its label name. The single int
 * selectedPosition is the shared state: binding paints the chip at that index with the highlighted
 * background and every other chip with the plain one. A tap stores the tapped index and redraws
 * the whole list, so the old highlight is cleared. The tapped index is also passed to an optional
 * listener before the redraw.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ByStoreBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

/**
 * Horizontal strip of label chips for one option. At most one chip is highlighted, the one whose
 * position equals selectedPosition.
 */
public class AddFulidAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ByStoreBean.ResultBean.OptionsBean.LabelsBean> mTempList;
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Starts at 0, so the first label shows as highlighted before any tap; with an empty list no
     * chip matches.
     */
    private int selectedPosition =0;  //默认0 选择状态选择索引

    public AddFulidAdapter(Context mContext, List<ByStoreBean.ResultBean.OptionsBean.LabelsBean> mTempList) {
        this.mContext = mContext;
        this.mTempList = mTempList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Optional; when null, taps still move the highlight but nothing outside is told.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_addfuld, parent, false);
        return new LabelViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {

        final LabelViewHolder itemHolder = (LabelViewHolder) holder;

        itemHolder.mTextOption.setText(mTempList.get(position).getLabelName());
        if (selectedPosition == position) {
            //选中状态
            itemHolder.mRela.setBackground(mContext.getResources().getDrawable(R.drawable.button_e));
            selectedPosition = position;
        } else {
            //未选中状态
            itemHolder.mRela.setBackground(mContext.getResources().getDrawable(R.drawable.button_d));
        }


        itemHolder.mRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // The listener receives the index bound to this row, before selectedPosition
                    // changes.
                    onItemClickListener.onItemClick(position);
                }

                //点击之后改变值, 选中当前RecyclerView索引,刷新数据
                selectedPosition = position;
                // A full refresh is needed because two rows change look: the newly tapped one and
                // the one highlighted before it.
                notifyDataSetChanged();

            }
        });

    }


    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextOption;
        private RelativeLayout mRela;

        public LabelViewHolder(@NonNull View view) {
            super(view);
            mTextOption = view.findViewById(R.id.mTextoption);
            mRela = view.findViewById(R.id.mRela);
        }
    }
}
