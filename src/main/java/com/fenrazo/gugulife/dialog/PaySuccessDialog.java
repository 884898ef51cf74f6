package com.fenrazo.gugulife.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.ListssBean;
import com.fenrazo.gugulife.lobby.TaskActivity;

/**
 * Shown on the pay success screen: the payment went through, and here is a task (the first of the
 * task list) that earns points. 去完成 opens the task; 关闭 closes the dialog.
 */
public class PaySuccessDialog extends Dialog {

    public PaySuccessDialog(final Context context, final ListssBean.ResultBean bean) {
        super(context, R.style.Dialog);
        setContentView(R.layout.dialog_pay_success);
        ImageView iconView = findViewById(R.id.dialog_pay_success_icon);
        TextView nameView = findViewById(R.id.dialog_pay_success_name);
        TextView pointsView = findViewById(R.id.dialog_pay_success_points);

        nameView.setText(bean.getTaskname());
        pointsView.setText(context.getString(R.string.dialog_pay_success_points, bean.getBonusPoints()));
        // a full URL, or a path under the static file prefix (as the task list loads it)
        String icon = bean.getTaskIcon();
        if (icon != null) {
            String url = icon.startsWith("http") ? icon : "http://www.app-server.example/youshi/sys/common/static/" + icon;
            RequestOptions options = new RequestOptions().placeholder(R.drawable.ic_launcher_background).circleCrop();
            Glide.with(context).load(url).apply(options).into(iconView);
        }

        findViewById(R.id.dialog_pay_success_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.dialog_pay_success_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                Intent intent = new Intent(context, TaskActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("taskClasses", bean.getTaskClasses());
                context.startActivity(intent);
            }
        });
    }
}
