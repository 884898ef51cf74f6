/*
 * Lets the user create a new address or edit or delete an existing one, sending each change to the
 * server with the stored token. The launching intent's "yesorno" extra picks the mode: 1 prefills
 * the fields from intent extras and keeps the address id for the edit and delete requests, and any
 * other value means add. The region text comes either from a picker built from the bundled
 * region.json tree or from the map screen's result. The save button checks the required fields and
 * then chooses the edit or the add call. A reply with code 200 shows the server message and closes
 * the screen.
 */
package com.fenrazo.gugulife.main;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.bean.AddressBean;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.lobby.DemoMapActivity;
import com.fenrazo.gugulife.net.AddAdressApiService;
import com.fenrazo.gugulife.user.AreaPickerView;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/*
  增加地址
 */
public class AddAdressActivity extends AppCompatActivity{
    /**
     * Free-text field passed as the area argument of both the add and the edit calls; setAdress
     * fills it from the "area" extra, and save requires it to be non-empty.
     */
    private EditText mEditArea;//区域
    private EditText mEditPhone;//电话
    private EditText mEditContacts;//联系人
    /**
     * Detail text sent as adDetails; save does not check it, so it may be empty. It is filled by
     * setAdress or by the map result's "result" extra.
     */
    private TextView mTextAdd;//详细地址
    /**
     * Region text shown to the user and sent as ad; it is written by the picker callback, the map
     * result's "results" extra or setAdress, and save requires it to be non-empty.
     */
    private TextView mTextAdress;//地址
    private RelativeLayout mRelaChoice;//地址选择
    private Button mButtonDelete;
    private AreaPickerView mAreaPickerView;
    /**
     * Built by delete() on its first use and reused for later deletes; the save paths build their
     * own Retrofit on every click.
     */
    private Retrofit mRetrofit;
    private List<AddressBean> mAddressBeans;
    /**
     * Index path from the last picker choice: a top-level index, a second-level index and an
     * optional third-level index into mAddressBeans.
     */
    private int arr[];
    private RelativeLayout mback;
    private Button mButtonKeep;//保存按钮
    private PopupWindow popupWindow;//删除地址弹框
    /**
     * Set only in edit mode from the "adressId" extra; both the edit request and the delete
     * request send it.
     */
    private String adressId;//删除提交获取地址ID
    private String contacts;//联系人
    private String phone;//电话
    private String area;//区域
    private String ad;//地址
    private String adDetails;//详细地址
    private String mToken;
    /**
     * Set to "0" in onCreate and sent unchanged with every add and edit request.
     */
    private String defaultAddress;//默认地址处理
    /**
     * 1 means edit an existing address; 0, which is the default when the extra is absent, means
     * add.
     */
    private int editMode;//区分增加还是编辑

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_adress);
        //默认地址处理给个0
        defaultAddress="0";
        //初始化基本控件
        initView();
        //增加还是编辑
        editMode = getIntent().getIntExtra("yesorno",0);
        // The mode is read after initView because setAdress writes into the views that initView
        // looks up.
        if (editMode==1){
            adressId = getIntent().getStringExtra("adressId");//获取地址id
            //设置是编辑地址页面
            setAdress();
        }
        //获取token键值对
        mToken = SharedPreferencesUtils.getParam(AddAdressActivity.this, "token", "").toString();
        //返回键设置
        mback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //解析城市地址的json
        Gson gson = new Gson();
        // Parses the asset text into a tree of AddressBean nodes, where getChildren holds the next
        // level; the picker and its callback both index into this same list.
        mAddressBeans = gson.fromJson(getCityJson(), new TypeToken<List<AddressBean>>(){}.getType());
        //地址选择器
        mAreaPickerView = new AreaPickerView(this, R.style.Dialog, mAddressBeans);
        //返回选择的数据
        mAreaPickerView.setAreaPickerViewCallback(new AreaPickerView.AreaPickerViewCallback() {
            @Override
            public void callback(int... position) {
                arr = position;
                // With three indexes {i,j,k}, the text walks the tree: the label of top[i], then
                // its child j, then that child's child k, joined by "-". For example, labels A, B
                // and C give "A-B-C". Any other length uses only the first two levels and gives
                // "A-B".
                if (position.length==3){
                    mTextAdress.setTextColor(getResources().getColor(R.color.black));
                    mTextAdress.setText( mAddressBeans.get(position[0]).getLabel() + "-" + mAddressBeans.get(position[0]).getChildren().get(position[1]).getLabel() + "-" + mAddressBeans.get(position[0]).getChildren().get(position[1]).getChildren().get(position[2]).getLabel());
                }else {
                    mTextAdress.setTextColor(getResources().getColor(R.color.black));
                    mTextAdress.setText(mAddressBeans.get(position[0]).getLabel() + "-" + mAddressBeans.get(position[0]).getChildren().get(position[1]).getLabel());
                }

            }
        });
        //地区选择
        mTextAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAreaPickerView.show();
            }
        });
        //选择地址
        mRelaChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //地图页面
                Intent intent = new Intent(AddAdressActivity.this, DemoMapActivity.class);
                // Request code 2 ties the map screen's answer to the case that onActivityResult
                // handles.
                startActivityForResult(intent,2);
            }

        });
        //保存按钮监听
        mButtonKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so the latest edits and any picker or map result
                // are the ones sent.
                contacts=mEditContacts.getText().toString();
                phone=mEditPhone.getText().toString();
                area=mEditArea.getText().toString();
                ad=mTextAdress.getText().toString();
                adDetails=mTextAdd.getText().toString();
                // Contacts, area, phone and region text must all be non-empty; otherwise only a
                // prompt toast is shown and no request is made.
                if (!contacts.isEmpty()&&!area.isEmpty()&&!phone.isEmpty()&&!ad.isEmpty()){
                    if (editMode==1){
                        Retrofit retrofit = new Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://api.example/app/")
                                .build();
                        AddAdressApiService addAdressApiService = retrofit.create(AddAdressApiService.class);
                        // The edit call sends the stored adressId along with the same values the
                        // add call uses.
                        Call<ResignBean> compile = addAdressApiService.compileservice(mToken, contacts, phone, ad, adDetails, adressId, area,defaultAddress);
                        compile.enqueue(new Callback<ResignBean>() {
                            @Override
                            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                                // A body with code 200 confirms the change, so its message is
                                // shown and the screen closes. Any other body shows its message
                                // and leaves the form open. A null body, which Retrofit gives for
                                // non-2xx responses, does nothing.
                                if (response.body()!=null&&response.body().getCode()==200){
                                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                                    finish();
                                }else if (response.body()!=null){
                                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResignBean> call, Throwable t) {

                            }
                        });
                    }else {
                        ///新增收获地址
                        Retrofit retrofit = new Retrofit.Builder()
                                .addConverterFactory(GsonConverterFactory.create())
                                .baseUrl("https://api.example/app/")
                                .build();
                        AddAdressApiService addAdressApiService = retrofit.create(AddAdressApiService.class);
                        // Same values as the edit call, without adressId.
                        Call<ResignBean> add = addAdressApiService.addadressservice(mToken,contacts,phone,ad,adDetails,area,defaultAddress);
                        add.enqueue(new Callback<ResignBean>() {
                            @Override
                            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                                // Same handling as the edit reply: code 200 closes the screen, and
                                // any other body only shows its message.
                                if (response.body()!=null&&response.body().getCode()==200){
                                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                                    finish();
                                }else if (response.body()!=null){
                                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                                }
                            }

                            @Override
                            public void onFailure(Call<ResignBean> call, Throwable t) {

                            }
                        });

                    }

                }else {
                    TToast.show(AddAdressActivity.this,"请将信息填写完整");
                }
            }
        });
        //删除地址提交
        mButtonDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //创建弹框
                View popview = LayoutInflater.from(AddAdressActivity.this).inflate(R.layout.pop_deleteadress,null);
                //创建pop
                popupWindow = new PopupWindow(popview,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,true);
                popupWindow.setContentView(popview);
                // The popup is focusable and full-screen, so it takes touches and the back key
                // while shown; turning clipping off lets it extend past the window's normal
                // bounds.
                popupWindow.setClippingEnabled(false);
                //找控件
                Button mbtn_no = popview.findViewById(R.id.button_no);
                Button mbtn_sure = popview.findViewById(R.id.button_sure);
                mbtn_no.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                    }
                });
                mbtn_sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before delete starts its asynchronous request;
                        // the cancel button only dismisses.
                        popupWindow.dismiss();
                        delete();
                    }
                });
                // The decor view is the anchor, so the popup is centred over the whole window.
                View rootview = getWindow().getDecorView();
                //设置 pop的动画
                popupWindow.setAnimationStyle(R.style.MyPopupWindow_anim_style);
                //设置布局
                popupWindow.showAtLocation(rootview,Gravity.CENTER,0,0);
            }
        });
    }
    /**
     *  删除地址提交管理
     */

    private void delete() {
        if(mRetrofit == null) {
            mRetrofit = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://api.example/app/")
                    .build();
        }
        AddAdressApiService addAdressApiService = mRetrofit.create(AddAdressApiService.class);
        // Sends adressId, which only edit mode sets.
        Call<ResignBean> delete = addAdressApiService.deleteAdressService(mToken, adressId);
        delete.enqueue(new Callback<ResignBean>() {
            @Override
            public void onResponse(Call<ResignBean> call, Response<ResignBean> response) {
                // Same 200/non-200 handling as save: success shows the message and closes the
                // screen.
                if (response.body()!=null&&response.body().getCode()==200){
                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                    finish();
                }else if (response.body()!=null){
                    TToast.show(AddAdressActivity.this,response.body().getMessage());
                }
            }

            @Override
            public void onFailure(Call<ResignBean> call, Throwable t) {

            }
        });
    }

    /**
     *   控件初始化
     */
    private void initView() {
        // This must run before setAdress and before any listener is attached, because all of them
        // use these fields.
        mback =  findViewById(R.id.back);
        mTextAdress = findViewById(R.id.text_ad);
        mTextAdd = findViewById(R.id.text_ads);
        mRelaChoice = findViewById(R.id.rela_choice);
        mEditContacts =  findViewById(R.id.edit_contacts);
        mEditPhone =  findViewById(R.id.edit_phone);
        mEditArea =  findViewById(R.id.edit_area);
        mButtonKeep = findViewById(R.id.btn_keep);
        mButtonDelete = findViewById(R.id.btn_delete);
    }

    /**
     * 设置编辑页
     */
    private void setAdress() {
        // These extra keys match the ones AdressActivity puts: "adressde" for detail, "adress" for
        // region, plus "area", "name" and "phone".
        mTextAdd.setText(getIntent().getStringExtra("adressde"));//地址名称
        mTextAdress.setText(getIntent().getStringExtra("adress"));//地址
        mEditArea.setText(getIntent().getStringExtra("area"));//门牌号
        mEditContacts.setText(getIntent().getStringExtra("name"));//联系人
        mEditPhone.setText(getIntent().getStringExtra("phone"));//手机
    }

    /**
     * 解析json
     * @return
     */
    private String getCityJson() {
        // Reads region.json line by line and joins the lines with no separator. Line breaks in
        // JSON are only whitespace between tokens, so parsing is unaffected. If opening or reading
        // fails, the stack trace is printed and the text read so far is returned, which may be
        // empty.
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = this.getAssets();
            BufferedReader bf = new BufferedReader(new InputStreamReader(
                    assetManager.open("region.json")));
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 获取activity返回的结果
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode){
            case 2:
                // Only request 2 with result code 1 fills the fields: "results" goes to the region
                // text and "result" goes to the detail text. Any other result code leaves both
                // fields unchanged.
                if (resultCode==1){
                    String result = data.getStringExtra("result");
                    String results = data.getStringExtra("results");
                    mTextAdress.setText(""+results);
                    mTextAdd.setText(result);
                }
                break;

        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
