/*
 * Shows each string of a list as an image that Glide loads into the ImageView of an adapter_verboo
 * row, and reports taps on it. onCreateViewHolder inflates the row, and ImageViewHolder holds the
 * image view. onBindViewHolder starts the image load and sets a click handler that hands the bound
 * position to the listener from setOnItemClickListener.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

public class VerbooAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater mInflater;
    private Context mContext;
    private List<String> mTempList;
    private OnItemClickListener onItemClickListener;

    //这是构造方法
    public VerbooAdapter(Context context, List<String> list) {
        this.mContext = context;
        this.mTempList = list;
        // The inflater is created once and reused by each onCreateViewHolder call.
        this.mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Passing false lets RecyclerView attach the row, while the parent still supplies the
        // layout params.
        View v = mInflater.inflate(R.layout.adapter_verboo, viewGroup, false);
        return new ImageViewHolder(v);
    }

    //这是绑定
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImageViewHolder viewHolder = (ImageViewHolder) holder;
        // Glide takes the string as the image source. Because a reused holder gets a new load on
        // each bind, its old request is replaced.
        Glide.with(mContext).load(mTempList.get(position)).into(viewHolder.mImage);
        // Only the image reacts to taps. A null listener turns a tap into a no-op.
        viewHolder.mImage.setOnClickListener(new View.OnClickListener() {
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

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImage;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            // The ImageView is looked up under the id mTextVerb, so adapter_verboo must declare an
            // ImageView with that id.
            mImage = itemView.findViewById(R.id.mTextVerb);
        }
    }
}
