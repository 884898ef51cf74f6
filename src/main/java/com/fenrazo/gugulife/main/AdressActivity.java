/*
 * Shows the user's saved addresses and works either as a manager or as a picker. The injected
 * presenter loads the list with the stored token, and adressPresenterSuccess_Ok binds an adapter
 * with two click hooks. One hook opens AddAdressActivity in edit mode with the item's fields. The
 * other works only when the "default" extra is 0: it makes that item the default on the server and
 * then returns it with result code 1. The list is requested again in onResume, so changes made in
 * AddAdressActivity appear when the user comes back.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.AdressAdapter;
import com.fenrazo.gugulife.base.BaseActivity;
import com.fenrazo.gugulife.bean.AdressBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.contract.AdressContract;
import com.fenrazo.gugulife.httpcomponent.DaggerHttpComPonent;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.presenter.AdressPresenter;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class AdressActivity extends BaseActivity<AdressPresenter> implements AdressContract.View, View.OnClickListener {
    private final static String TAG = "AdressActivity";
    private RelativeLayout mback;
    private RecyclerView mAddRecycler;
    private RelativeLayout mbtnadd;
    private String mToken;
    /**
     * 0 turns an item tap into pick-and-return; 1, the default when the extra is missing, leaves
     * that tap inactive.
     */
    private int defaults;
    /**
     * result, results and phone are held between the tap and the server reply, because the
     * callback in setDefaultAdress reads them to build the returned intent.
     */
    private String result;
    private String results;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化组件
        initView();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        mback = findViewById(R.id.back);
        mAddRecycler = findViewById(R.id.recyc_adress);
        mbtnadd = findViewById(R.id.btn_add);
        mback.setOnClickListener(this);
        mbtnadd.setOnClickListener(this);
        defaults = getIntent().getIntExtra("default",1);
         mToken = SharedPreferencesUtils.getParam(AdressActivity.this, "token", "").toString();
        mAddRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // This uses mPresenter, which inject() fills; the list is bound when
        // adressPresenterSuccess_Ok is called.
        mPresenter.adressPresenter(mToken);

    }

    /**
     * 注入
     */
    @Override
    public void inject() {
        // Builds the Dagger component and injects this activity, which fills the presenter field
        // inherited from BaseActivity.
        DaggerHttpComPonent.builder().build().inject(this);
    }

    /**
     * 返回数据
     *
     */

    @Override
    public void adressPresenterSuccess_Ok(AdressBean adressBean) {
        // Only code 200 binds a new adapter, which replaces the previous one; any other code logs
        // the message and leaves the shown list as it was.
        if (adressBean.getCode() == 200) {
           // Final so the click listeners can look up the tapped position in this same list later.
           final List<AdressBean.ResultBean> list = adressBean.getResult();
            final AdressAdapter adressAdapter = new AdressAdapter(AdressActivity.this, list);
            mAddRecycler.setAdapter(adressAdapter);
            adressAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    Intent intent = new Intent(AdressActivity.this, AddAdressActivity.class);
                    // 1 selects edit mode in AddAdressActivity, and the extra keys below match the
                    // ones its setAdress reads.
                    intent.putExtra("yesorno", 1);
                    intent.putExtra("adressId", list.get(position).getId());
                    intent.putExtra("adress", list.get(position).getAddress());
                    intent.putExtra("adressde", list.get(position).getAddressDetails());
                    intent.putExtra("area", list.get(position).getArea());
                    intent.putExtra("name", list.get(position).getContacts());
                    intent.putExtra("phone", list.get(position).getPhone());
                    startActivity(intent);
                }
            });
            //选择地址
            adressAdapter.setOnItem(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    if (defaults == 0) {
                        // Region and area are joined with no separator, so "X" and "12" give
                        // "X12". Nothing is returned until the server confirms the new default.
                        result = list.get(position).getAddress()+list.get(position).getArea();
                        results = list.get(position).getContacts();
                        phone  =list.get(position).getPhone();
                        String id = list.get(position).getId();
                        setDefaultAdress(id);

                    }
                }
            });

        } else {
            Log.e(TAG, "onResponse error =" + adressBean.getMessage());
        }
    }

    /**
     * 布局
     *
     * @return
     */
    @Override
    public int getContentLayout() {
        return R.layout.activity_adress;
    }

    /**
     * 监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Back closes the screen; add opens AddAdressActivity without "yesorno", so it starts in
        // add mode.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_add:
                Intent intent = new Intent(AdressActivity.this,AddAdressActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * 选择默认地址
     * @param id
     */

    private void setDefaultAdress(final String id) {
        // A new Retrofit instance is built for each default switch.
        Retrofit retrofit = new Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://api.example/app/")
                .build();
        ShopCartApiService shopCartApiService = retrofit.create(ShopCartApiService.class);
        Call<ResignBean> defaultadress = shopCartApiService.switchDefaultAddressService(mToken, id);
        defaultadress.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Only a body whose isSuccess is true returns the choice: result code 1 with the
                // stored address, contact, phone and the id, after which the screen closes. A
                // failing body is only logged.
                if (response.body() != null && response.body().isSuccess()) {
                    Log.e(TAG, "onResponse respones =" + response.body().getMessage());
                    Intent intent = new Intent();
                    intent.putExtra("result",result);
                    intent.putExtra("results",results);
                    intent.putExtra("phone",phone);
                    intent.putExtra("adressId",id);
                    setResult(1, intent);
                    finish();
                } else if (response.body() != null) {
                    Log.e(TAG, "onResponse error =" + response.body().getMessage());
                }

            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here shows changes made in AddAdressActivity each time this screen returns to
        // the foreground.
        mPresenter.adressPresenter(mToken);  }
}
