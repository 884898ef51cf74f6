/*
 * Shows a list of commodity records as cards, loading each poster through Glide and filling in the
 * price with a fullwidth yen sign, name, remarks, praise count and an optional award line. Two
 * optional listeners receive the adapter position: one for taps on the card body and one for taps
 * on the praise button. A praise tap also changes the button's icon, background and count right
 * away, using the praiseToggled array, without writing anything back to the list. That array is
 * keyed by position and shared by every bound holder.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.UserCommodityBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class RvShopAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private Context context;
    private List<UserCommodityBean.ResultBean.RecordsBean> lists;
    /**
     * A toggle per row position (0 when absent). Each tap flips the tapped row's value between 0
     * and 1, so the branch taken depends on the last tap in that row only.
     */
    private SparseIntArray praiseToggled = new SparseIntArray();
    /**
     * The list is stored by reference, not copied, so later changes the caller makes to it show up
     * in getItemCount and in binding.
     */
    public RvShopAdapter(Context context, List<UserCommodityBean.ResultBean.RecordsBean> goodsInfo) {
        this.context = context;
        this.lists = goodsInfo;
        inflater = LayoutInflater.from(this.context);
    }
    /**
     * Receives card-body taps. When it is null, such taps do nothing.
     */
    private OnItemClickListener onItemClickListener;
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    /**
     * Receives praise-button taps. When it is null, the praise display still toggles.
     */
    private OnItemClickListener onItem;
    public void setOnItem(OnItemClickListener onItem){
        this.onItem = onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Passing false for attachToRoot leaves adding the row view to the RecyclerView itself.
        View view = inflater.inflate(R.layout.adapter_shop,viewGroup,false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int i) {
        ProductViewHolder productHolder = (ProductViewHolder) viewHolder;
        Glide.with(context).load(lists.get(i).getProductPosterMain()).into(productHolder.image);
        //价格
        productHolder.text_num.setText("\uFFE5"+lists.get(i).getProductPrice());
        //标题
        productHolder.text_name.setText(""+lists.get(i).getProductName());
        // Concatenating with an empty string turns any value, including the int praise count, into
        // text. A null field shows as the word null.
        productHolder.text_summary.setText(""+lists.get(i).getProductRemarks());
        productHolder.mTextNum.setText(""+lists.get(i).getPraiseNum());
        // Visibility is set in both branches because holders are recycled. Without that, a row
        // without an award message could inherit a visible award from an earlier row.
        if(lists.get(i).getPromotionIntegralMsg()==null){
            productHolder.mTextAward.setVisibility(View.GONE);
        }else {
            productHolder.mTextAward.setVisibility(View.VISIBLE);
            productHolder.mTextAward.setText(""+lists.get(i).getPromotionIntegralMsg());
        }
        // A praise flag of 0 means not yet praised. Both branches set the icon and background so a
        // recycled view never keeps another row's praise look.
        if(lists.get(i).getPraiseFlag() == 0){
            Glide.with(context).load(R.drawable.nopraise).into(productHolder.mImageZan);
            productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelike_border));
        }else {
            Glide.with(context).load(R.drawable.praiseed).into(productHolder.mImageZan);
            productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelikes_border));
        }

        // Each bind replaces the listener, so the captured final position i always matches the row
        // currently shown.
        productHolder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转 i=position 点击商品
                if(onItemClickListener != null){
                    onItemClickListener.onItemClick(i);
                }
            }
        });
        productHolder.rela_new_commodity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The praise listener is called before the display changes.
                if (onItem!=null){
                    onItem.onItemClick(i);
                }
                // Worked case for an unpraised row with a count of 5. The first tap shows the
                // praised icon and 6 in blue and sets the toggle to 1. The next tap shows the
                // unpraised icon and 5 in gray and sets it back to 0.
                if(lists.get(i).getPraiseFlag() == 0){//未点赞

                    if(praiseToggled.get(i) == 0){//正赞

                        praiseToggled.put(i, 1);
                        Glide.with(context).load(R.drawable.praiseed).into(productHolder.mImageZan);
                        productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelikes_border));
                        // The shown count comes from the list value, not from the displayed text,
                        // so repeated taps only move between count and count plus one.
                        productHolder.mTextNum.setText(""+(lists.get(i).getPraiseNum()+1));
                        productHolder.mTextNum.setTextColor(context.getResources().getColor(R.color.bluee));

                    }else {
                        //取消点赞
                        praiseToggled.put(i, 0);
                        Glide.with(context).load(R.drawable.nopraise).into(productHolder.mImageZan);
                        productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelike_border));
                        productHolder.mTextNum.setText(""+lists.get(i).getPraiseNum());
                        productHolder.mTextNum.setTextColor(context.getResources().getColor(R.color.dimgray));

                    }

                }else {//已点赞

                    // Worked case for an already praised row with a count of 5. The first tap
                    // shows the unpraised icon and 4 in gray. The next tap restores the praised
                    // icon and 5 in blue.
                    if(praiseToggled.get(i) == 0){//正赞

                        praiseToggled.put(i, 1);
                        Glide.with(context).load(R.drawable.nopraise).into(productHolder.mImageZan);
                        productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelike_border));
                        // Here too the number comes from the stored count, so the display only
                        // alternates between count minus one and count.
                        productHolder.mTextNum.setText(""+(lists.get(i).getPraiseNum()-1));
                        productHolder.mTextNum.setTextColor(context.getResources().getColor(R.color.dimgray));

                    }else {//负赞

                        praiseToggled.put(i, 0);
                        Glide.with(context).load(R.drawable.praiseed).into(productHolder.mImageZan);
                        productHolder.rela_new_commodity.setBackground(context.getResources().getDrawable(R.drawable.givelikes_border));
                        productHolder.mTextNum.setText(""+lists.get(i).getPraiseNum());
                        productHolder.mTextNum.setTextColor(context.getResources().getColor(R.color.bluee));
                    }

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is read from the list on every call.
        return lists.size();
    }

    /**
     * Looks up every child view once per inflated row, so binding never has to search the layout
     * again.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rela;
        private ImageView image;
        private TextView text_name;
        private TextView text_num;
        private TextView text_summary;
        private View rela_new_commodity;
        private ImageView mImageZan;
        private TextView mTextNum;
        private TextView mTextAward;
        public ProductViewHolder(@NonNull View itemView) {
            super(itemView);
            rela = itemView.findViewById(R.id.rela);
            image = itemView.findViewById(R.id.image);
            text_name = itemView.findViewById(R.id.text_name);
            text_num = itemView.findViewById(R.id.text_num);
            text_summary = itemView.findViewById(R.id.mTextSummary);
            rela_new_commodity = itemView.findViewById(R.id.rela_new_commodity);
            mImageZan = itemView.findViewById(R.id.mImageZan);
            mTextNum = itemView.findViewById(R.id.mTextNum);
            mTextAward = itemView.findViewById(R.id.mTextAward);
        }
    }
}
