/*
 * Lists cart contents grouped by store: each store row has a store checkbox, a remove button and a
 * nested vertical list driven by its own ShopCarItemAdapter. Every user action is passed up
 * through ModifyCountInterface, CheckInterface and DeleteItemInterface, with the store index first
 * and the product index second. Check state lives in the beans themselves (isCheck on stores and
 * products, whetherSelected on stores), so the host's callbacks and later rebinds read the same
 * objects. mLayoutPosition and mAllSelected decide which stores are marked selected at bind time,
 * and setAllSelectedData and setSelectedPosition change them from outside. The three callback
 * setters have to be called before the user can tap, because the handlers call them directly.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ShopListBean;
import com.fenrazo.gugulife.home.SelfActivity;
import com.fenrazo.gugulife.main.EarthPushProductDetailsActivity;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class ShopCarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Store rows being shown; setData swaps the list and setAllSelectedData edits its beans in
     * place. Every holder's listeners share it and look rows up by layout position at tap time.
     */
    private List<ShopListBean.ResultBean.RecordsBean> mTempList;
    private ModifyCountInterface mModifyCountInterface;  //变量声明
    private CheckInterface mCheckInterface;
    private DeleteItemInterface mDeleteItemInterface;
    private int postion;

    private OnItemClickListener onItemClickListener;

    /**
     * Count changes from any product row, carrying the store index, the product index within that
     * store and the product row's quantity TextView.
     */
    public interface ModifyCountInterface {
        void doIncrease(int groupPosition, int childPosition, View showCountView);

        void doDecrease(int groupPosition, int childPosition, View showCountView);
    }

    //check接口
    public interface CheckInterface {
        void checkGroup(int groupPosition, boolean isChecked);

        void checkChild(int groupPosition, boolean isCheckedChild);
    }

    /**
     * deleteItem comes from a long press on a product; deleteAllInvalidItem comes from the store
     * row's remove button and carries only the store index.
     */
    public interface DeleteItemInterface {
        void deleteItem(int groupPosition, int childPosition);

        void deleteAllInvalidItem(int groupPosition);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    //自定义的构造方法，这里的参数为待显示的数据
    public ShopCarAdapter(Context mContext, List<ShopListBean.ResultBean.RecordsBean> mTempList) {
        this.mContext = mContext;
        this.mTempList = mTempList;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //绑定布局,inflater是该作用
        View view;
        // attachToRoot is false because RecyclerView adds the row view itself.
        view = mInflater.inflate(R.layout.adapter_shop_cart, parent, false);
        return new StoreViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever creates StoreViewHolder, so this cast holds.
        final StoreViewHolder viewHolder = (StoreViewHolder) holder;
        postion=position;
        viewHolder.showItem(mTempList.get(position).getCartsList());
        // The remove button shows when at least one product has disable 1; for example, disable
        // values [1, 0] show it even though the store can still be selected.
        viewHolder.mRemoveView.setVisibility(isInvalidItem(position) ? View.VISIBLE : View.GONE);
        viewHolder.mStoreName.setText(String.valueOf(mTempList.get(position).getStoreName()));
        viewHolder.mCheckbox.setImageResource(mTempList.get(position).isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
        // isInvalid ends true only when no product has disable 0, so a store whose products are
        // all disabled, or whose product list is empty, counts as invalid: [1, 0] gives false and
        // [1, 1] gives true.
        boolean isInvalid=true;
        for (int i = 0; i < mTempList.get(position).getCartsList().size(); i++) {
                 if(mTempList.get(position).getCartsList().get(i).getDisable()==0){
                     isInvalid=false;
                     break;
                 }

        }
        // Copied into a final local so the click listener can read this bind's result.
        final boolean finalIsInvalid = isInvalid;
        viewHolder.mCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a store with a selectable product moves the selection; tapping an invalid
                // store leaves mLayoutPosition where it was.
                if (!finalIsInvalid) {
                    mLayoutPosition = viewHolder.getLayoutPosition();
                }
                // Any store tap ends select-all mode, so later binds mark only the store at
                // mLayoutPosition as selected.
                mAllSelected = false;
                /*单选按钮选中有两种情况*/
                notifyItemChanged(position);
                if (finalIsInvalid) {
                    mTempList.get(position).setWhetherSelected(false);
                } else {
                    if (position == mLayoutPosition) {
                        mTempList.get(position).setWhetherSelected(true);
                    } else {
                        mTempList.get(position).setWhetherSelected(false);
                    }
                }

                // Toggles only the store's own flag; the product flags are not touched here and
                // only the new store state is reported through checkGroup.
                if (mTempList.get(position).isCheck()) {
                    mTempList.get(position).setCheck(false);
                } else {
                    mTempList.get(position).setCheck(true);
                }
                // Rebinds only this row, so the icon logic below runs again with the new flag;
                // other rows keep their icons until they are rebound.
                notifyItemChanged(position);

                //暴露接口
                mCheckInterface.checkGroup(viewHolder.getLayoutPosition(), mTempList.get(position).isCheck());
            }

        });
        // This overrides the icon set from isCheck above, so the shown icon is checked for the
        // store at mLayoutPosition, or every store on select-all, while it is checked. Invalid
        // stores are never marked selected.
        if (isInvalid) {
            viewHolder.mCheckbox.setImageResource(R.drawable.ic_invalid_check);
            mTempList.get(position).setWhetherSelected(false);
        } else if (position == mLayoutPosition || mAllSelected) {
            viewHolder.mCheckbox.setImageResource(mTempList.get(position).isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
            mTempList.get(position).setWhetherSelected(true);
        } else {
            mTempList.get(position).setWhetherSelected(false);
            viewHolder.mCheckbox.setImageResource(R.drawable.ic_uncheck);
        }


        // The store index is read from the layout position at tap time.
        viewHolder.mRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDeleteItemInterface.deleteAllInvalidItem(viewHolder.getLayoutPosition());
            }
        });
    }


    @Override
    public int getItemCount() {
        // Size of the current store list. The list passed to the constructor must not be null,
        // since nothing replaces it before the first layout.
        return mTempList.size();
    }

    /**
     * Holds one store row. Its nested RecyclerView and child adapter are created once per holder
     * and reused on every bind through showItem.
     */
    class StoreViewHolder extends RecyclerView.ViewHolder {

        private TextView mStoreName;
        private ImageView mCheckbox;
        private RecyclerView mRecyclerView;
        private ShopCarItemAdapter mShopCarItemAdapter;

        private TextView mRemoveView;


        public StoreViewHolder(View view) {
            super(view);
            mStoreName = view.findViewById(R.id.short_name);
            mCheckbox = view.findViewById(R.id.checkbox);
            mRemoveView = view.findViewById(R.id.remove_view);
            // The typeface is loaded from assets each time a holder is created.
            mStoreName.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf"));

            mRecyclerView = view.findViewById(R.id.recycle);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            //创建一个二级ListView的Adapter对象
            mShopCarItemAdapter = new ShopCarItemAdapter(mContext);

        }

        /**
         * A null list returns early and leaves the child adapter as the previous bind left it; an
         * empty list shows no items.
         */
        public void showItem(List<ShopListBean.ResultBean.RecordsBean.CartsBean> citems) {

            if (citems == null) {
                return;
            }
            // Listeners are attached again on every bind, so they close over this bind's citems
            // list.
            mShopCarItemAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent;
                    // A difference of "1" opens SelfActivity and anything else opens
                    // EarthPushProductDetailsActivity; both get the product id as a String under
                    // "id" and a type of 1.
                    if(mTempList.get(getLayoutPosition()).getDifference().equals("1")){
                        intent = new Intent(mContext, SelfActivity.class);
                        intent.putExtra("id",String.valueOf(citems.get(position).getProductId()));
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    }else {
                        intent = new Intent(mContext, EarthPushProductDetailsActivity.class);
                        intent.putExtra("id",String.valueOf(citems.get(position).getProductId()));
                        intent.putExtra("type", 1);
                        mContext.startActivity(intent);
                    }

                }


            });

            mShopCarItemAdapter.setData(citems);
            //绑定子列表的check事件
            mShopCarItemAdapter.setCheckInterface(new ShopCarItemAdapter.ItemCheckInterface() {
                @Override
                public void checkChild(boolean isCheckedChild) {
                    // The store is found by this holder's layout position at tap time, not by the
                    // bind-time position.
                    if (mTempList != null && mTempList.size() > 0) {
                        ShopListBean.ResultBean.RecordsBean b = mTempList.get(getLayoutPosition());
                        List<ShopListBean.ResultBean.RecordsBean.CartsBean> citems = b.getCartsList();
                        // The store stays checked only if every product now matches the new state.
                        // With products [true, true, false], checking the third gives [true, true,
                        // true] and checks the store; unchecking any product always leaves the
                        // store unchecked.
                        boolean allChecked = true;
                        for (int i = 0; i < citems.size(); i++) {
                            //判断是否全部与当前状态一致
                            if (citems.get(i).isCheck() != isCheckedChild) {
                                allChecked = false;
                                break;
                            }
                        }
                        if (allChecked) {
                            //由二级域全部子条目状态决定一级域的状态
                            b.setCheck(isCheckedChild);
                        } else {
                            b.setCheck(false);
                        }
                        // Sets the icon directly on this holder instead of notifying the outer
                        // adapter, so the mLayoutPosition/mAllSelected override in
                        // onBindViewHolder is not applied here.
                        mCheckbox.setImageResource(mTempList.get(getLayoutPosition()).isCheck() ? R.drawable.ic_checked : R.drawable.ic_uncheck);
                        mCheckInterface.checkChild(getLayoutPosition(), isCheckedChild);

                        // Rebinds all product rows from the beans.
                        mShopCarItemAdapter.notifyDataSetChanged();
                    }
                }
            });
            mShopCarItemAdapter.setItemModifyCountInterface(new ShopCarItemAdapter.ItemModifyCountInterface() {
                @Override
                public void doIncrease(int position, View showCountView) {
                    // The store index comes from this holder's layout position and the product
                    // index comes from the child adapter.
                    mModifyCountInterface.doIncrease(getLayoutPosition(), position, showCountView);
                    // Rebinds the product rows so that any quantity the handler has already
                    // written into the beans shows; a change made after this call returns needs
                    // another refresh.
                    mShopCarItemAdapter.notifyDataSetChanged();
                }

                @Override
                public void doDecrease(int position, View showCountView) {
                    mModifyCountInterface.doDecrease(getLayoutPosition(), position, showCountView);
                    mShopCarItemAdapter.notifyDataSetChanged();
                }

            });

            mShopCarItemAdapter.setDeleteItemInterface(new ShopCarItemAdapter.DeleteItemInterface() {
                @Override
                public void deleteItem(int position) {
                    mDeleteItemInterface.deleteItem(getLayoutPosition(), position);
                }
            });
            // Attaching the adapter again on each bind resets the nested list. This only runs when
            // citems is not null, so a freshly created holder bound with a null list has no
            // adapter attached.
            mRecyclerView.setAdapter(mShopCarItemAdapter);
        }
    }

    /**
     * Sets every store and product check flag to b, then refreshes all rows through setData. With
     * b true, every valid store is marked selected on bind; with b false, selection falls back to
     * mLayoutPosition.
     */
    public void setAllSelectedData(boolean b) {
        mAllSelected = b;

        for (ShopListBean.ResultBean.RecordsBean recordsBean : mTempList) {
            recordsBean.setCheck(b);
            for (ShopListBean.ResultBean.RecordsBean.CartsBean cartsBean : recordsBean.getCartsList()) {
                cartsBean.setCheck(b);
            }
        }

        setData(mTempList);

    }

    /**
     * Returns true as soon as any product has disable 1; an empty product list gives false.
     */
    private boolean isInvalidItem(int position) {
        for (int j = 0; j < mTempList.get(position).getCartsList().size(); j++) {
            if (mTempList.get(position).getCartsList().get(j).getDisable() == 1) {
                return true;
            }
        }
        return false;
    }

    //更新 UI
    public void setData(List<ShopListBean.ResultBean.RecordsBean> list) {
        // A null list keeps the current one but still refreshes every row.
        if (list != null) {
            mTempList = list;
        }
        notifyDataSetChanged();
    }


    public void setModifyCountInterface(ModifyCountInterface modifyCountInterface) {
        this.mModifyCountInterface = modifyCountInterface;
    }

    public void setCheckInterface(CheckInterface checkInterface) {
        this.mCheckInterface = checkInterface;
    }

    public void setDeleteItemInterface(DeleteItemInterface deleteItemInterface) {
        mDeleteItemInterface = deleteItemInterface;
    }

    /**
     * Index of the store marked selected at bind time. It stays -1 until a selectable store is
     * tapped, so no row matches it.
     */
    private int mLayoutPosition = -1;
    /** select-all selects every store for checkout, until a store is tapped */
    private boolean mAllSelected;

    /**
     * Changes the selection without refreshing any row; the caller has to notify or call setData
     * before the icons change.
     */
    public void setSelectedPosition(int layoutPosition) {
        mLayoutPosition = layoutPosition;
        mAllSelected = false;
    }
}
