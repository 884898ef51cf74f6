/*
 * Shows merchant reviews, each with an avatar, a five-star rating row, a nickname, the review text
 * and its creation time. onCreateViewHolder inflates adapter_score and caches all nine views;
 * onBindViewHolder fills them from the record at the given index. The avatar is cropped to fill
 * its view and given rounded corners, and the rating is drawn by loading either a filled or an
 * empty star drawable into each of the five star slots. No click handling is wired.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ScoreBean;

import java.util.List;

//商戶评分适配器
public class ScoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied; the row count and each bind read it directly.
     */
    private List<ScoreBean.ResultBean.RecordsBean> list;
    private LayoutInflater inflater;

    public ScoreAdapter(Context context, List<ScoreBean.ResultBean.RecordsBean> list) {
        this.context=context;
        this.list=list;
        inflater=LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.adapter_score,parent,false);
        return new ReviewViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder viewHolder=(ReviewViewHolder)holder;

        //圖片的样式
        RequestOptions options = new RequestOptions();
        //默认填充图片
        options.placeholder(R.drawable.ic_launcher_background);
        options.circleCropTransform();
        //圖片設置圓角
        options.transforms(new CenterCrop(),new RoundedCorners(100));

        // Only a non-null avatar path is loaded, and it is always appended to the static-file
        // path; CenterCrop runs before RoundedCorners(100), so the image fills the view and then
        // has its corners rounded.
        if(list.get(position).getAvatar()!=null){
            Glide.with(context).load("http://www.app-server.example/youshi/sys/common/static/"+list.get(position).getAvatar()).apply(options).into(viewHolder.mImageHead);
        }


        // Scores 1 to 4 fill that many stars from the left and leave the rest empty; for example a
        // score of 3 fills slots 1 to 3 and empties slots 4 and 5. Each branch sets all five
        // slots, so a recycled row never keeps stars from its previous record.
        if(list.get(position).getScore()==1){
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage1);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage2);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage3);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage4);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage5);
        }else if(list.get(position).getScore()==2){
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage1);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage2);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage3);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage4);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage5);
        }else if(list.get(position).getScore()==3){
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage1);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage2);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage3);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage4);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage5);
        }else if(list.get(position).getScore()==4){
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage1);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage2);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage3);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage4);
            Glide.with(context).load(R.drawable.unstar).into(viewHolder.mImage5);
        }else{
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage1);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage2);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage3);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage4);
            Glide.with(context).load(R.drawable.star).into(viewHolder.mImage5);
        }
        viewHolder.mTextName.setText(list.get(position).getNickname());
        viewHolder.mTextSummary.setText(list.get(position).getContent());
        // The creation time is shown exactly as the record returns it, with no formatting here.
        viewHolder.mTextTime.setText(list.get(position).getCreateTime());
    }

    @Override
    public int getItemCount() {
        // The row count follows the held record list; an empty list shows no reviews.
        return list.size();
    }

    class ReviewViewHolder extends RecyclerView.ViewHolder{
        private ImageView mImageHead,mImage1,mImage2,mImage3,mImage4,mImage5;
        private TextView mTextName,mTextSummary,mTextTime;

        /**
         * Looks up the avatar, the five star slots and the three text views once per inflated row,
         * so each bind only sets their content.
         */
        public ReviewViewHolder(View view) {
            super(view);
            mImageHead=view.findViewById(R.id.mImageHead);
            mTextTime=view.findViewById(R.id.mTextTime);
            mTextName=view.findViewById(R.id.mTextName);
            mTextSummary=view.findViewById(R.id.mTextSummary);
            mImage1=view.findViewById(R.id.mImage1);
            mImage2=view.findViewById(R.id.mImage2);
            mImage3=view.findViewById(R.id.mImage3);
            mImage4=view.findViewById(R.id.mImage4);
            mImage5=view.findViewById(R.id.mImage5);
        }
    }
}
