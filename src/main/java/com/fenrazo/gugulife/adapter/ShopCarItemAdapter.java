/*
 * Shows the products of one store and turns each user action into a callback. Tapping a row
 * reports its index to OnItemClickListener, a long press asks for deletion, the check area toggles
 * the bean's check flag and reports the new state, and the plus and minus buttons report the row
 * index together with the quantity TextView. Apart from its bean list it keeps no state, so every
 * displayed value is read back from the beans on bind. setData must be given a non-null list, and
 * the delete, count and check callbacks must be set, before the list is laid out or tapped.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ShopListBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class ShopCarItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Product beans of one store; only a non-null list passed to setData replaces it.
     */
    private List<ShopListBean.ResultBean.RecordsBean.CartsBean> mDataList;
    private ItemModifyCountInterface mItemModifyCountInterface;
    private DeleteItemInterface mDeleteItemInterface;

    public void setItemModifyCountInterface(ItemModifyCountInterface itemModifyCountInterface) {
        mItemModifyCountInterface = itemModifyCountInterface;
    }

    public void setDeleteItemInterface(DeleteItemInterface deleteItemInterface) {
        mDeleteItemInterface = deleteItemInterface;
    }

    public interface ItemModifyCountInterface {
        void doIncrease(int position, View showCountView);

        void doDecrease(int position, View showCountView);
    }

    public interface DeleteItemInterface {
        void deleteItem(int position);
    }

    public ShopCarItemAdapter(Context mContext) {
        this.mContext = mContext;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * A null list keeps the current one but still refreshes every row.
     */
    public void setData(List<ShopListBean.ResultBean.RecordsBean.CartsBean> list) {
        if (list != null) {
            mDataList = list;
        }
        notifyDataSetChanged();
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局
        View view = mInflater.inflate(R.layout.adapter_shop_cart_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int i) {
        ItemViewHolder viewHolder = (ItemViewHolder) holder;
        viewHolder.mProductName.setText(mDataList.get(i).getProductName());
        // The price is formatted through the price string resource.
        viewHolder.mPrice.setText(mContext.getString(R.string.price, mDataList.get(i).getProductPrice()));
        // 圆角图片
        String url = mDataList.get(i).getProductPosterMain();
        // The placeholder shows while the image loads, and RoundedCorners(20) rounds the corners
        // with a 20 pixel radius.
        Glide.with(mContext).load(url).apply(new RequestOptions()
                .placeholder(R.drawable.btn_boder5)
                .transform(new RoundedCorners(20)))
                .into(viewHolder.mHeadView);

        viewHolder.mQuantityView.setText(String.valueOf(mDataList.get(i).getQuantity()));
        //商品标签

        if(mDataList.get(i).getLabelNames()==null){
            viewHolder.mTextLabes.setVisibility(View.GONE);
        }else{
            viewHolder.mTextLabes.setVisibility(View.VISIBLE);
            viewHolder.mTextLabes.setText(""+mDataList.get(i).getLabelNames());
        }
        viewHolder.mCheckbox.setImageResource(mDataList.get(i).isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
        /*按钮点击事件*/
        viewHolder.mItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // Reports the index i captured at bind time.
                    mOnItemClickListener.onItemClick(i);
                }
            }
        });

        viewHolder.mItemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Reports the layout position; returning false leaves the long press unconsumed.
                mDeleteItemInterface.deleteItem(viewHolder.getLayoutPosition());
                return false;
            }
        });
        viewHolder.mCheckView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the bean's flag, rebinds this row so the icon updates, then reports the
                // new state; ShopCarAdapter's listener uses it to recompute the store's check.
                if (mDataList.get(i).isCheck()) {
                    mDataList.get(i).setCheck(false);
                } else {
                    mDataList.get(i).setCheck(true);
                }
                notifyItemChanged(i);
                mItemCheckInterface.checkChild(mDataList.get(i).isCheck());
            }
        });
        viewHolder.mAddNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only forwards the request; the quantity text changes when the bean is updated
                // and the row is rebound.
                mItemModifyCountInterface.doIncrease(viewHolder.getLayoutPosition(), viewHolder.mQuantityView);
            }
        });
        viewHolder.mReduceNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mItemModifyCountInterface.doDecrease(viewHolder.getLayoutPosition(), viewHolder.mQuantityView);
            }
        });

        // 失效购物车商品显示
        viewHolder.mInvalidStatusView.setVisibility(mDataList.get(i).getDisable() == 1 ? View.VISIBLE : View.GONE);
        // 失效计数商品隐藏
        viewHolder.mQuantityLayoutView.setVisibility(mDataList.get(i).getDisable() == 1 ? View.GONE : View.VISIBLE);

        // 价格
        viewHolder.mPrice.setVisibility(mDataList.get(i).getDisable() == 1 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Needs mDataList to be set, so setData has to run before the adapter is attached;
        // ShopCarAdapter calls it before setAdapter.
        return mDataList.size();
    }

    /**
     * Holds the views of one product row, looked up once when the row is created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        private View mItemView;
        private ImageView mHeadView;
        private TextView mProductName;
        private TextView mPrice;
        private View mCheckView;
        private TextView mTextLabes;
        private TextView mQuantityView;
        private View mAddNumberView;
        private View mReduceNumberView;
        private ImageView mCheckbox;
        private TextView mInvalidStatusView;
        private View mQuantityLayoutView;


        public ItemViewHolder(View view) {
            super(view);

            mItemView = view.findViewById(R.id.list_item);
            mHeadView = view.findViewById(R.id.image);
            mProductName = view.findViewById(R.id.productName);
            mPrice = view.findViewById(R.id.text_price);
            mTextLabes = view.findViewById(R.id.text_labes);
            mQuantityView = view.findViewById(R.id.tv_edit_buy_number);
            mCheckbox = view.findViewById(R.id.checkbox);
            mCheckView = view.findViewById(R.id.checkbox_layout);
            mAddNumberView = view.findViewById(R.id.rela_jia);
            mReduceNumberView = view.findViewById(R.id.rela_jian);
            mInvalidStatusView = view.findViewById(R.id.invalid_status);
            mQuantityLayoutView = view.findViewById(R.id.quantityView);

        }
    }

    private ItemCheckInterface mItemCheckInterface;

    public void setCheckInterface(ItemCheckInterface itemCheckInterface) {
        mItemCheckInterface = itemCheckInterface;

    }

    /**
     * Receives the new check state of a tapped product, without its index.
     */
    public interface ItemCheckInterface {
        void checkChild(boolean isChecked);
    }

}
