/*
 * Lists the line items of an order in a RecyclerView, one adapter_reshop row per item.
 * onCreateViewHolder finds the row's child views once. onBindViewHolder loads the product picture
 * with Glide and fills in name, remarks, price and quantity from the item at that position. The
 * item list is held by reference, so after changing it the caller has to notify the adapter before
 * rows are rebound.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.OmsOrderlistBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class ReScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> lists;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItem;
    public ReScoreAdapter(Context context,List<OmsOrderlistBean.ResultBean.RecordsBean.OmsOrderItemListBean> lists) {
        this.context = context;
        this.lists = lists;
        // One inflater is built from the context here and reused for every row.
        this.inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener=onItemClickListener;
    }
    public void setOnItem(OnItemClickListener onItem){
        this.onItem=onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.adapter_reshop, parent, false);
        // Only one view type exists, so every holder is a ProductViewHolder and the casts in
        // onBindViewHolder hold.
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // into() on a recycled ImageView replaces any load still running for its earlier item.
        Glide.with(context).load(lists.get(position).getProductPic()).into(((ProductViewHolder) holder).image);
        ((ProductViewHolder) holder).text_name.setText(""+lists.get(position).getProductName());
        ((ProductViewHolder) holder).text_summary.setText(""+lists.get(position).getProductRemarks());
        ((ProductViewHolder) holder).price.setText(context.getString(R.string.price,lists.get(position).getProductPrice()));
        ((ProductViewHolder) holder).text_num.setText(context.getString(R.string.num,lists.get(position).getProductQuantity()));
    }

    class ProductViewHolder extends RecyclerView.ViewHolder{
        private ImageView image;
        private TextView text_name,text_summary,text_num,price;
        private LinearLayout rela;
        /**
         * Each child is looked up once per holder, so binding does not repeat findViewById.
         */
        public ProductViewHolder(View itemView) {
            super(itemView);
            rela = itemView.findViewById(R.id.rela);
            image = itemView.findViewById(R.id.image);
            text_name = itemView.findViewById(R.id.text_name);
            text_summary = itemView.findViewById(R.id.mTextSummary);
            text_num = itemView.findViewById(R.id.text_num);
            price = itemView.findViewById(R.id.price);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size, so an empty list shows no rows.
        return lists.size();
    }
}
