/*
 * Binds address records into rows showing phone, contact name and a combined address line. Two
 * separate optional listeners receive the row index. One fires from the edit image and the other
 * from a tap on the row's container view, so callers can tell an edit request from a plain
 * selection. Neither listener is required; when one is null, that tap does nothing.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AdressBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class AdressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<AdressBean.ResultBean> list;
    private LayoutInflater inflater;

    public AdressAdapter(Context context, List<AdressBean.ResultBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    /**
     * onItemClickListener serves the image tap and onItem the whole-row tap; each has its own
     * setter.
     */
    private OnItemClickListener onItemClickListener, onItem;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnItem(OnItemClickListener onItem) {
        this.onItem = onItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_adress, parent, false);
        return new AddressViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        final AddressViewHolder itemHolder = (AddressViewHolder) holder;

        itemHolder.mTextPhone.setText(list.get(position).getPhone());
        itemHolder.mTextName.setText(list.get(position).getContacts());
        // Address and area are joined with no separator, so address "12 Road" with area "North"
        // shows as "12 RoadNorth".
        itemHolder.mTextAdress.setText(list.get(position).getAddress()+
                list.get(position).getArea());

        itemHolder.mImageUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener!=null){
                    // Reports to the listener set through setOnItemClickListener.
                    onItemClickListener.onItemClick(position);
                }
            }
        });

        // Taps on the container report to onItem, separately from the edit image.
        itemHolder.mRelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItem!=null){
                    onItem.onItemClick(position);
                }

            }
        });



    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class AddressViewHolder extends RecyclerView.ViewHolder {

        private TextView mTextAdress, mTextName, mTextPhone;
        private ImageView mImageUpdate;
        /**
         * Kept as a plain View, so any layout type with this id works as the tappable row area.
         */
        private View mRelativeLayout;

        public AddressViewHolder(@NonNull View view) {
            super(view);
            mRelativeLayout = view.findViewById(R.id.mRelativeLayout);
            mTextAdress = view.findViewById(R.id.mTextAdress);
            mTextName = view.findViewById(R.id.mTextName);
            mTextPhone = view.findViewById(R.id.mTextPhone);
            mImageUpdate = view.findViewById(R.id.mImageUpdate);
        }
    }
}
