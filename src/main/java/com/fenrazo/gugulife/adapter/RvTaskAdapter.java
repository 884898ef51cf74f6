/*
 * Shows task steps as rows, each with a rounded image and its sort number, and reports taps on the
 * image to a listener. onCreateViewHolder inflates adapter_task and caches the image and text
 * views; onBindViewHolder reads the step at the given index, loads its image with Glide and writes
 * its sort value. An image id that already starts with "http" is loaded as it is, and any other id
 * is appended to a fixed server static-file path. setOnItemClickListener must be called before any
 * image can be tapped.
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
import com.fenrazo.gugulife.bean.TaskBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

//任務圖片適配器
public class RvTaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private Context context;
    private List<TaskBean.ResultBean.TaskStepListBean> list;
    private LayoutInflater inflater;

    public RvTaskAdapter(Context context, List<TaskBean.ResultBean.TaskStepListBean> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    //監聽事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //綁定佈局
        View view = inflater.inflate(R.layout.adapter_task, parent, false);
        return new StepViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        StepViewHolder viewHolder = (StepViewHolder) holder;


        // The id must be non-null and at least four characters long, because its first four
        // characters are compared below before anything else is checked.
        String imgId = list.get(position).getImgId();

        //圖片的樣式
        RequestOptions options = new RequestOptions();
        //默認填充圖片
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();
        //圖片設置圓角
        options.transforms(new RoundedCorners(20));

        // For example an id of "upload/a.png" does not start with "http", so it is loaded from the
        // static-file path followed by that id.
        if(imgId.substring(0,4).equals("http")){
            //顯示圖片
            Glide.with(context).load(imgId).apply(options).into(viewHolder.image_detail);

        }else{
            //顯示圖片
            Glide.with(context).load("http://www.app-server.example/youshi/sys/common/static/" + imgId).apply(options).into(viewHolder.image_detail);

        }
        // Concatenating with "" turns the sort value into a String, so setText shows it as text
        // rather than treating a number as a string resource id.
        viewHolder.text_detail.setText(list.get(position).getSort()+"");


        // The listener is called without a null check and reports the position captured when this
        // row was bound.
        viewHolder.image_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //點擊以後的動作
                onItemClickListener.onItemClick(position);
            }
        });


    }

    @Override
    public int getItemCount() {
        // The row count follows the held step list; an empty list shows no rows.
        return list.size();
    }


    class StepViewHolder extends RecyclerView.ViewHolder {

        //布局中的控件
        private ImageView image_detail;
        private TextView text_detail;


        /**
         * Looks up the image and number views once per inflated row so each bind only sets their
         * content.
         */
        public StepViewHolder(View view) {
            super(view);

            //控件映射
            image_detail = view.findViewById(R.id.image_detail);
            text_detail = view.findViewById(R.id.text_detail);
        }
    }
}
