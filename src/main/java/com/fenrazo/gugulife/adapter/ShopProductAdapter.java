/*
 * Shows cart products with name, price, image and quantity, and reports taps on the plus and minus
 * buttons through two separate listeners: plus goes to the one set by setOnItemClickListener and
 * minus to the one set by setOnItem. Each listener gets the row index captured at bind time. The
 * displayed count is worked out from the bean's quantity, but the bean itself is never updated
 * here.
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
import com.fenrazo.gugulife.bean.ByStoreIdBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class ShopProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    /**
     * Set only in the constructor, so it must not be null when getItemCount runs.
     */
    private List<ByStoreIdBean.ResultBean.CartsListBean> list;
    private Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemClickListener onItem;
    /**
     * One field shared by all rows, overwritten with each bound row's quantity and, on a tap, with
     * the tapped row's new quantity.
     */
    private int quantity;

    public ShopProductAdapter(Context context, List<ByStoreIdBean.ResultBean.CartsListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(this.context);
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItem(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_shopcar, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        viewHolder.mTextName.setText(list.get(i).getProductName());
        // The price is shown as the raw value converted to text, with no formatting.
        viewHolder.mTextMoney.setText(""+list.get(i).getProductPrice());
        //加载网络图片状态
        // 圆角图片
        /*图片圆角设置，Glide使用默认的placeholder资源图,以及transform来设置图片的圆角值*/
        Glide.with(context).load(list.get(i).getProductPosterMain()).apply(new RequestOptions()
                .placeholder(R.drawable.btn_boder5)
                .transform(new RoundedCorners(20)))
                .into(viewHolder.mImageShop);

        quantity = list.get(i).getQuantity();
        viewHolder.mCategoryView.setText("" + quantity);
        viewHolder.mAddNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Computed from the bean, not from the shown text: with a bean quantity of 3,
                // every tap shows 4 until the bean changes and the row is rebound.
                quantity = list.get(i).getQuantity() + 1;
                viewHolder.mCategoryView.setText("" + quantity);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(i);
                }
            }
        });
        viewHolder.mReduceNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No lower bound is applied here: a bean quantity of 1 shows 0, and 0 shows -1.
                quantity = list.get(i).getQuantity() - 1;
                viewHolder.mCategoryView.setText("" + quantity);
                // Minus taps go to onItem, not onItemClickListener; whichever listener is null is
                // skipped.
                if (onItem != null) {
                    onItem.onItemClick(i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {
        private TextView mTextName, mTextMoney;
        private ImageView mImageShop;
        private ImageView mAddNumberView;
        private ImageView mReduceNumberView;
        private TextView mCategoryView;


        public ProductViewHolder(View view) {
            super(view);
            mTextName = view.findViewById(R.id.mTextName);
            mTextMoney = view.findViewById(R.id.mTextMoney);
            mImageShop = view.findViewById(R.id.mImageshop);
            mAddNumberView = view.findViewById(R.id.iv_edit_add);
            mReduceNumberView = view.findViewById(R.id.iv_edit_reduce);
            mCategoryView = view.findViewById(R.id.category);
        }
    }


}
