/*
 * Shows a product's option groups as a bottom sheet 70% of the screen tall and lets the user pick
 * one label per group, using a serialized ResultBean passed in the launching intent. The first
 * label of the first group, and of the second group if there is one, starts selected. Each
 * selection rebuilds a key of label IDs ("first" or "first,second") and scans the SKU list for an
 * entry whose getLabelIds() equals it; a match loads that SKU's image and records its ID. The cart
 * button returns that SKU ID and the chosen label names with result code 1, then finishes with a
 * slide-out animation.
 */
package com.fenrazo.gugulife.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.AddShopAdapter;
import com.fenrazo.gugulife.bean.ByStoreBean;

import java.util.ArrayList;
import java.util.List;

public class AddShopCarActivity extends AppCompatActivity {

    private RecyclerView mRecycle;
    private ByStoreBean.ResultBean resultBean;
    private TextView price, mTextOp;
    private List<ByStoreBean.ResultBean.OptionsBean> mTempList;
    private ImageView pictures;
    /**
     * Selected label per option group; secondLabelId stays null when the product has only one
     * group, which switches the SKU key from "first,second" to "first" alone.
     */
    private String firstLabelId, mSkuId,firstLabelName,secondLabelName;
    private RequestOptions requestOptions;
    private String secondLabelId;
    /**
     * Adapter position of the first option group; a click at any other position is treated as the
     * second group.
     */
    private int mFirstOptionPosition = 0;
    private Button btn_cart;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_shop_car);
        //dialog as bottom & full width
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay();  //为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // For a 2000-pixel-tall display this gives 1400 pixels; the width matches the display and
        // the window sits at the bottom.
        p.height = (int) (d.getHeight() * 0.7);   //高度设置为屏幕的0.7
        p.width = d.getWidth();    //宽度设置为全屏
        p.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(p);     //设置生效
        // The code below reads resultBean, its options and SKU list without null checks, so the
        // caller must supply this extra.
        resultBean = (ByStoreBean.ResultBean) getIntent().getSerializableExtra("resultBean");
        price = findViewById(R.id.price);
        pictures = findViewById(R.id.pictures);
        mRecycle = findViewById(R.id.recycle);
        mTextOp = findViewById(R.id.mTextOp);
        btn_cart = findViewById(R.id.btn_cart);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        mRecycle.setLayoutManager(linearLayoutManager);
        price.setText(resultBean.getProductPrice() + "");
        mTempList = new ArrayList<>();
        mTempList = resultBean.getOptions();
        AddShopAdapter mAddShopAdapter = new AddShopAdapter(this, mTempList);
        mRecycle.setAdapter(mAddShopAdapter);
        // Default selection needs at least one option group with at least one label.
        firstLabelId = mTempList.get(0).getLabels().get(0).getId();
        secondLabelId = mTempList.size() > 1 ? mTempList.get(1).getLabels().get(0).getId() : null;
        firstLabelName = mTempList.get(0).getLabels().get(0).getLabelName();
        // An empty string rather than null keeps the concatenated text showing only the first name
        // when there is one group.
        secondLabelName = mTempList.size() > 1 ? mTempList.get(1).getLabels().get(0).getLabelName() : "";
        mTextOp.setText(firstLabelName+secondLabelName);
        mAddShopAdapter.setOnItemClickListener(new OnItemClickListeners() {
            @Override
            public void onItemClick(int position, int label) {
                // Only the group whose label was tapped has its name and ID replaced; the other
                // selection is kept.
                if (position == mFirstOptionPosition) {
                    firstLabelName = mTempList.get(position).getLabels().get(label).getLabelName();
                    firstLabelId = mTempList.get(position).getLabels().get(label).getId();
                    mTextOp.setText(firstLabelName+secondLabelName);
                    Log.d("TAG", "addCart , " + firstLabelId);
                } else {
                    secondLabelName = mTempList.get(position).getLabels().get(label).getLabelName();
                    secondLabelId = mTempList.get(position).getLabels().get(label).getId();
                    Log.d("TAG", "addCart, " + secondLabelId);
                    if(secondLabelName!=null) {
                        mTextOp.setText(firstLabelName + secondLabelName);
                    }else {
                        mTextOp.setText(mTempList.get(0).getLabels().get(label).getLabelName()+secondLabelName);
                    }
                }
                // Rebuilds the key from both selections and scans every SKU; e.g. IDs "a" and "b"
                // match an SKU whose label IDs are "a,b". If several match, the last one sets
                // mSkuId; if none match, mSkuId and the image keep their previous values.
                for (int i = 0; i < resultBean.getSkuList().size(); i++) {
                    if (resultBean.getSkuList().get(i).getLabelIds().equals(secondLabelId == null ? firstLabelId : firstLabelId + "," + secondLabelId)) {
                        Log.d("TAG", "addCart onFailure, " + firstLabelId + "," + secondLabelId);
                        requestOptions = new RequestOptions();
                        requestOptions.placeholder(R.drawable.ic_launcher_background);
                        RequestOptions.circleCropTransform();
                        requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));
                        Glide.with(AddShopCarActivity.this).load(resultBean.getSkuList().get(i).getProductImg())
                                .apply(requestOptions).into(pictures);
                        mSkuId = resultBean.getSkuList().get(i).getId();
                    }
                }
            }
        });
        // Runs the same match once at startup so the image and mSkuId reflect the default
        // selection before any click.
        for (int i = 0; i < resultBean.getSkuList().size(); i++) {
            if (resultBean.getSkuList().get(i).getLabelIds().equals(secondLabelId == null ? firstLabelId : firstLabelId + "," + secondLabelId)) {
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.ic_launcher_background);
                RequestOptions.circleCropTransform();
                requestOptions.transforms(new CenterCrop(), new RoundedCorners(20));
                Glide.with(this).load(resultBean.getSkuList().get(i).getProductImg())
                        .apply(requestOptions).into(pictures);
                mSkuId = resultBean.getSkuList().get(i).getId();
            }
        }
        btn_cart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "addCart onFailure, " + mSkuId);
                //setResult Type
                Intent mIntent = new Intent();
                mIntent.putExtra("result", mSkuId);
                // Sends the first name alone for one group, or both names joined by a comma for
                // two.
                mIntent.putExtra("results",secondLabelId == null ? firstLabelName : firstLabelName+","+secondLabelName);
                // Result code 1 is used here, not RESULT_OK, which is -1.
                setResult(1, mIntent);
                AddShopCarActivity.this.finish();
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, AddShopCarActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is required when the given Context is not an Activity.
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }
    @Override
    public void finish() {
        super.finish();
        // Applied on every finish, including after the cart button, so the sheet always closes
        // with these animations.
        overridePendingTransition(R.anim.bottom_static,R.anim.bottom_out);

    }
}
