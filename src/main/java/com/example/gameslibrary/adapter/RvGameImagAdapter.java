/*
 * Shows a list of image paths or URLs as image items, loading each into the row's ImageView with
 * Glide and no extra options. onCreateViewHolder inflates adapter_gameimag into an
 * ImageViewHolder, and onBindViewHolder loads the string at the bound position. Tapping an image
 * passes its position to the registered listener.
 */
package com.example.gameslibrary.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.gameslibrary.R;
import com.example.gameslibrary.user.OnItemClickListener;

import java.util.List;

public class RvGameImagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Each element is either a full URL or a path relative to the static-file base.
     */
    private List<String> list;
    private LayoutInflater inflater;
    private OnItemClickListener onItemClickListener;
    public RvGameImagAdapter(Context context, List<String> list){
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_gameimag,parent,false);
        ImageViewHolder holder = new ImageViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder=(ImageViewHolder)holder;
        String s = list.get(position);
        // Strings of four or more characters that start with http load unchanged; others are
        // appended to a fixed static-file base.
        if (s.substring(0,4).equals("http")){
            Glide.with(context).load(s).into(imageHolder.image_detail);
        }else {
            Glide.with(context).load("http://www.static-host.example/app/sys/common/static/"+s).into(imageHolder.image_detail);
        }
        imageHolder.image_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no null check here, so setOnItemClickListener must be called before the
                // user can tap an image.
                onItemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView image_detail;
        public ImageViewHolder(View view) {
            super(view);
            image_detail = view.findViewById(R.id.image_detail);
        }
    }

}
