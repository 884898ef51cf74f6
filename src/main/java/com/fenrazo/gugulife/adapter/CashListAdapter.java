/*
 * Binds record beans into three-line rows showing the name, creation time and change message, each
 * text set as the bean returns it. One row layout serves every item. The view holder looks up its
 * three text views once when created, so binding only fills them.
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
import com.fenrazo.gugulife.bean.FoundBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class CashListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<FoundBean.ResultBean.RecordsBean> list;
    private LayoutInflater layoutInflater;

    public CashListAdapter(Context context, List<FoundBean.ResultBean.RecordsBean> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }

    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_cash, parent, false);

        return new RecordViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final RecordViewHolder itemHolder = (RecordViewHolder) holder;
        // The field text maps to the text_one id and holds the name; text_two holds the time and
        // text_three the message.
        itemHolder.text.setText(list.get(position).getName());
        itemHolder.text_two.setText(list.get(position).getCreateTime());
        itemHolder.text_three.setText(
                list.get(position).getChangeMsg()
        );

    }

    @Override
    public int getItemCount() {
        // Reads the list reference given to the constructor, so the caller's later changes to that
        // list show once the caller notifies the adapter.
        return list.size();
    }

    class RecordViewHolder extends RecyclerView.ViewHolder {

        /**
         * Found once per holder so rebinding a recycled row does no view lookups.
         */
        private TextView text, text_two, text_three;

        public RecordViewHolder(@NonNull View view) {
            super(view);
            text = view.findViewById(R.id.text_one);
            text_two = view.findViewById(R.id.text_two);
            text_three = view.findViewById(R.id.text_three);
        }
    }
}
