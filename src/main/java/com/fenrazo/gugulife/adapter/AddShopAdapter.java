/*
 * Lists option groups, each row showing the option name above its own horizontal strip of label
 * chips driven by an AddFulidAdapter. Binding a row gives its inner RecyclerView a new horizontal
 * layout manager and a new chip adapter over that option's labels, so each row's chip highlight
 * lives in that chip adapter. A chip tap is forwarded upward as a pair: the option's row index and
 * the label index within it. For example, the third label of the second option arrives as (1, 2).
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ByStoreBean;
import com.fenrazo.gugulife.home.OnItemClickListeners;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class AddShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ByStoreBean.ResultBean.OptionsBean> mTempList;
    private Context mContext;
    private LayoutInflater mInflater;

    public AddShopAdapter(Context mContext, List<ByStoreBean.ResultBean.OptionsBean> mTempList) {
        this.mContext = mContext;
        this.mTempList = mTempList;
        this.mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Uses the two-argument listener type so callers learn both the option index and the label
     * index.
     */
    private OnItemClickListeners onItemClickListener;

    public void setOnItemClickListener(OnItemClickListeners onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.adapter_addshop, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {

        final OptionViewHolder itemHolder = (OptionViewHolder) holder;

        itemHolder.mTextOption.setText(mTempList.get(position).getOptionName());

        itemHolder.mRecycoption.setLayoutManager
                (new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        AddFulidAdapter addFulidAdapter = new AddFulidAdapter
                (mContext, mTempList.get(position).getLabels());
        itemHolder.mRecycoption.setAdapter(addFulidAdapter);

        addFulidAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int label) {
                if (onItemClickListener != null) {
                    // position is this outer row's index, captured when the row was bound; label
                    // is the chip index reported by the inner adapter.
                    onItemClickListener.onItemClick(position, label);
                }

            }
        });


    }


    @Override
    public int getItemCount() {
        return mTempList.size();
    }

    class OptionViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextOption;
        private RecyclerView mRecycoption;

        public OptionViewHolder(@NonNull View view) {
            super(view);

            mTextOption = view.findViewById(R.id.mTextoption);
            mRecycoption = view.findViewById(R.id.mRecycoption);

        }
    }
}
