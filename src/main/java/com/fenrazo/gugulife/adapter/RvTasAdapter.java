/*
 * Shows a list of strings as rows of the adapter_tas layout, one text view per row. The
 * RecyclerView calls getItemCount to size the list, onCreateViewHolder to inflate a row and look
 * up its text view once, and onBindViewHolder to copy the string at that index into it. The list
 * is held by reference, so later changes only show once the adapter is notified.
 */
package com.fenrazo.gugulife.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.user.OnItemClickListener;

import java.util.List;

//任務適配器
public class RvTasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener onItemClickListener;

    private Context context;
    /**
     * Held by reference, not copied; getItemCount and onBindViewHolder read it directly.
     */
    private List<String> list;
    private LayoutInflater inflater;

    public RvTasAdapter(Context context, List<String> list) {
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
        View view = inflater.inflate(R.layout.adapter_tas, parent, false);
        return new TaskViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder only ever creates TaskViewHolder.
        TaskViewHolder viewHolder = (TaskViewHolder) holder;

        //顯示內容
        viewHolder.text.setText(list.get(position));


    }

    @Override
    public int getItemCount() {
        // The row count follows the held list's current size; an empty list shows no rows.
        return list.size();
    }


    class TaskViewHolder extends RecyclerView.ViewHolder {

        //布局中的控件
        private TextView text;

        /**
         * Looks up the text view once per inflated row so every later bind of this holder can
         * reuse it.
         */
        public TaskViewHolder(View view) {
            super(view);

            //控件映射
            text = view.findViewById(R.id.text);
        }
    }
}
