/*
 * Shows task entries as clickable rows with an icon, a task name in a heavy font and the bonus
 * points, and forwards a row tap to an optional listener. onCreateViewHolder inflates
 * adapter_three and caches the container, image and three text views; onBindViewHolder fills them
 * from the entry at the given index. The icon path is loaded directly when it starts with "http"
 * and is otherwise appended to a fixed server static-file path.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ListssBean;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

//任務列表
public class RvThreeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ListssBean.ResultBean> list;
    private LayoutInflater inflater;

    private OnItemClickListener onItemClickListener;

    public RvThreeAdapter(Context context, List<ListssBean.ResultBean> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    //点击事件监听
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.adapter_three,parent,false);
        return new TaskViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TaskViewHolder viewHolder=(TaskViewHolder)holder;
        // The icon path must be non-null and at least four characters long, because its first four
        // characters are compared below.
        String imgId=list.get(position).getTaskIcon();


        //圖片的样式
        RequestOptions options = new RequestOptions();
        //默认填充图片
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();

        if(imgId.substring(0,4).equals("http")){
            Glide.with(context).load(imgId).apply(options).into(viewHolder.img);
        }else{
            Glide.with(context).load("http://www.app-server.example/youshi/sys/common/static/"+imgId).apply(options).into(viewHolder.img);
        }
        viewHolder.text_one.setText(list.get(position).getTaskname());
        // Each bind creates new Typeface objects from asset files, so the named font files must
        // exist in the app's assets.
        viewHolder.text_one.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/SourceHanSansCN-Heavy.otf"));
        // Concatenating with "" turns the points into a String, so setText shows the number as
        // text and not as a string resource id.
        viewHolder.text_three.setText(list.get(position).getBonusPoints()+"");
        viewHolder.text_three.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/otf.ttf"));
        // text_two only gets a font here; its text is not set from the entry.
        viewHolder.text_two.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/otf.ttf"));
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
        // The row count follows the held list; an empty list shows no rows.
        return list.size();
    }

    class TaskViewHolder extends RecyclerView.ViewHolder{
        private ImageView img;
        private TextView text_one,text_two,text_three;
        private RelativeLayout rela;
        public TaskViewHolder(View view) {
            super(view);

            rela=view.findViewById(R.id.rela);
            img=view.findViewById(R.id.img_list);
            text_one=view.findViewById(R.id.text_one);
            text_two=view.findViewById(R.id.text_two);
            // The points view is looked up by the id text, not text_three.
            text_three=view.findViewById(R.id.text);
        }
    }
}
