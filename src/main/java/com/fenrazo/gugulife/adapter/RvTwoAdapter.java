/*
 * Shows home-page task cards, each with an icon, a task name and the bonus points, and passes row
 * taps to an optional listener. onCreateViewHolder inflates adapter_two and caches the container,
 * image and two text views; onBindViewHolder fills them from the entry at the given index. The
 * icon path is loaded directly when it starts with "http" and is otherwise appended to a fixed
 * server static-file path.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.TasksBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

//主頁適配器
public class RvTwoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<TasksBean.ResultBean> list;
    private LayoutInflater inflater;

    /**
     * Null until setOnItemClickListener is called; the click handler checks for that.
     */
    private OnItemClickListener onItemClickListener;

    //监听事件
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    public RvTwoAdapter(Context context, List<TasksBean.ResultBean> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.adapter_two,parent,false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TaskViewHolder viewHolder=(TaskViewHolder)holder;
        // The icon path must be non-null and at least four characters long, because its first four
        // characters are compared below.
        String imgId=list.get(position).getTaskIcon();

        //图片的样式
        RequestOptions options = new RequestOptions();
        //默认填充图片
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();
        //圖片設置圓角
        options.transforms(new CenterCrop(),new RoundedCorners(20));
        // CenterCrop runs before RoundedCorners(20), so the icon first fills the view and then its
        // corners are rounded; an "http" path is used as it is, any other path gets the
        // static-file prefix.
        if(imgId.substring(0,4).equals("http")){
            Glide.with(context).load(imgId).apply(options).into(viewHolder.img);
        }else{
            Glide.with(context).load("http://www.app-server.example/youshi/sys/common/static/"+imgId).apply(options).into(viewHolder.img);
        }
        viewHolder.text_one.setText(list.get(position).getTaskname());
        // Concatenating with "" turns the points into a String, so setText shows the number rather
        // than looking it up as a string resource id.
        viewHolder.text_three.setText(list.get(position).getBonusPoints()+"");

        viewHolder.rela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击事件
                if (onItemClickListener != null) {

                    // Taps do nothing until a listener is set; the position passed is the one
                    // captured when this row was bound.
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView text_one,text_three;
        private RelativeLayout rela;

        public TaskViewHolder(View view) {
            super(view);
            rela=view.findViewById(R.id.rela);
            img=view.findViewById(R.id.img_list);
            text_one=view.findViewById(R.id.text_one);
            // The points view is looked up by the id text, which matches the id RvThreeAdapter
            // uses for the same view.
            text_three=view.findViewById(R.id.text);
        }
    }
}
