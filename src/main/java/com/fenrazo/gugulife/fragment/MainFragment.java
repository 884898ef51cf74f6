/*
 * Drives a profile-style home screen. onCreateView inflates the layout and binds the views. It
 * shows the avatar and nickname saved in shared preferences, fills two fixed menus whose item
 * positions choose which activity to open, and starts location updates whose place name is written
 * into the address text. The token read in onCreateView is what queryIntegral sends on every
 * onResume to fetch user data and reload the avatar. mLocationManager is set in onCreateView and
 * later used by startLocation and onPause, and onResume restarts location only after the Acp
 * helper reports the location and phone-state permissions granted.
 */
package com.fenrazo.gugulife.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.adapter.ListAdapter;
import com.fenrazo.gugulife.adapter.TopicAdapter;
import com.fenrazo.gugulife.bean.ListBean;
import com.fenrazo.gugulife.bean.TopicBean;
import com.fenrazo.gugulife.bean.UserBean;
import com.fenrazo.gugulife.lobby.InviteActivity;
import com.fenrazo.gugulife.lobby.ServiceActivity;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.main.CardActivity;
import com.fenrazo.gugulife.main.CardBagActivity;
import com.fenrazo.gugulife.main.MessageActivity;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.main.PersonalSetActivity;
import com.fenrazo.gugulife.main.SettingActivity;
import com.fenrazo.gugulife.main.ShopCarActivity;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.user.OnItemClickListener;
import com.fenrazo.gugulife.user.SharedPreferencesUtils;
import com.fenrazo.gugulife.user.TToast;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Implements TencentLocationListener so both requestLocationUpdates calls can pass this fragment
 * as the callback that receives fixes in onLocationChanged.
 */
public class MainFragment extends Fragment implements TencentLocationListener {

    /**
     * 创建视图并进行初始化操作.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.main_frag, container, false);
        //先验证手机是否有读取SD卡的权限
        verifyStoragePermissions(getActivity());
        //第一个功能列表展示
        mRecycList = view.findViewById(R.id.mRecyclist);
       //第二个功能列表
        mRecycsList=view.findViewById(R.id.mRecycsList);
        //头像
        mImageMain=view.findViewById(R.id.mImageMain);
        //昵称
        mTextMain=view.findViewById(R.id.mTextMain);
        //邀请码
        mImageInvite=view.findViewById(R.id.mImageInvite);
        //定位/地址
        mTextAdress=view.findViewById(R.id.mTextAdress);

        //设置布局管理器
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getContext(),4, OrientationHelper.VERTICAL,false);
        // The first menu is a four-column vertical grid, so its four entries fill one row; the
        // second menu is a plain vertical list.
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecycList.setLayoutManager(mGridLayoutManager);
        mRecycsList.setLayoutManager(mLinearLayoutManager);

        //invite小组章Glide
        Glide.with(getContext()).load(R.drawable.invite_main).into(mImageInvite);

        //获取token
        token = SharedPreferencesUtils.getParam(getContext(),"token","").toString();

        //onclick
        //跳转到InviteActivity
        mImageInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent3 = new Intent(getContext(), InviteActivity.class);
                startActivity(intent3);
            }
        });

        //定位
        //第一步拿到mLocationManager
        mLocationManager = TencentLocationManager.getInstance(getContext());
        //第二步定位类型
        mLocationManager.setCoordinateType(TencentLocationManager.COORDINATE_TYPE_GCJ02);
        //第三步定位周期
        TencentLocationRequest req = TencentLocationRequest.create();
        // This first request asks for a fix every 5000 ms (5 s); startLocation later registers
        // again with a 50 s interval.
        req.setInterval(5000);//时间间隔
        // Passing this registers the fragment as the listener; onPause removes it again.
        mLocationManager.requestLocationUpdates(req, this);

        //加载数据
        initUserInfo();
        // Both menu builders clear their list before adding, so calling them again does not
        // duplicate entries.
        initListData();
        initTopicData();

        mTextAdress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the address text requests location again without the permission check
                // that onResume performs.
                startLocation();
            }
        });
        return view;
    }

    /**
     * Fills the avatar and nickname from values cached in shared preferences; queryIntegral later
     * replaces the avatar with the server's copy on each resume.
     */
    private void initUserInfo(){
        imgurl = SharedPreferencesUtils.getParam(getContext(),"avatar","").toString();
        nickname=SharedPreferencesUtils.getParam(getContext(),"nickname","").toString();
        //获取图片
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.placeholder(R.drawable.ic_launcher_background);
        RequestOptions.circleCropTransform();
        // Center-crop followed by a 500 px corner radius rounds the avatar, and the placeholder
        // shows until the image has loaded.
        requestOptions.transforms(new CenterCrop(), new RoundedCorners(500));
        // The stored avatar value is a relative path appended to the server's static-file base
        // address.
        Glide.with(getContext()).load("http://www.app.example/youshi/sys/common/static/"+imgurl).apply(requestOptions).into(mImageMain);
        mImageMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent2 = new Intent(getContext(), PersonalSetActivity.class);
                startActivity(intent2);
            }
        });
        //获取昵称
        mTextMain.setText(nickname);
    }

    //第二个列表
    private void initTopicData() {
        // Clearing first keeps the list at exactly four entries if this runs again.
        mTopicData.clear();
        mTopicData.add(new TopicBean(R.drawable.message,"消息"));
        mTopicData.add(new TopicBean(R.drawable.shopping_cart,"购物车"));
        mTopicData.add(new TopicBean(R.drawable.order_management,"订单管理"));
        mTopicData.add(new TopicBean(R.drawable.set,"设置"));
        TopicAdapter   topicAdapter = new TopicAdapter(getContext(),mTopicData);
        mRecycsList.setAdapter(topicAdapter);
        // Positions follow the add order above: 0 messages, 1 cart, 2 orders, 3 settings.
        topicAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    Intent intent0 = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent0);
                } else if (1 == position) {
                    Intent intent1 = new Intent(getContext(), ShopCarActivity.class);
                    startActivity(intent1);
                } else if (2 == position) {
                    Intent intent2 = new Intent(getContext(), MyOrderActivity.class);
                    // The order screen receives the int extra "value" set to 0.
                    intent2.putExtra("value",0);
                    startActivity(intent2);
                } else {
                    Intent intent3 = new Intent(getContext(), SettingActivity.class);
                    startActivity(intent3);
                }
            }
        });
    }

    /**
     * 用户界面显示时调用.
     */
    @Override
    public void onResume() {
        // Runs each time the fragment becomes visible, so the avatar is refetched and location
        // restarted after returning from another screen.
        super.onResume();
        //查询用户信息并刷新头像
        queryIntegral();
        //先获取权限判断
        checkPermission(getContext(), new AcpListener() {
            @Override
            public void onGranted() {
                // Location starts only once both permissions are granted; onDenied does nothing,
                // so the address text keeps its last value.
                startLocation();
            }
            @Override
            public void onDenied(List<String> permissions) {
            }
        }, Manifest.permission.ACCESS_COARSE_LOCATION,Manifest.permission.READ_PHONE_STATE);
    }

    /**
     * 用户界面离开时停止定位，回来时 onResume 重新开始.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops location callbacks while the fragment is not visible; without this the listener
        // keeps receiving fixes and writing to mTextAdress.
        mLocationManager.removeUpdates(this);
    }

    /**
     * 用于请求定位坐标
     */
    private void startLocation(){
        LogUtil.e("开始定位"+mLocationManager);
        TencentLocationRequest req = TencentLocationRequest.create();
        // 设置请求间隔为 50s
        req.setInterval(50000);
        req.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO);
        // 进行定位，指定当前的 Fragment 为回调对象
        int error = mLocationManager.requestLocationUpdates(req,this);
        // The return code of the request is only logged and not acted on.
        LogUtil.e("定位错误"+error);
    }
    private void queryIntegral(){
        // Retrofit and the service proxy are built once on the first call and reused by every
        // later resume.
        if (mRetrofit == null) {
            mRetrofit = new Retrofit.Builder()
                    //拿到json数据
                    .addConverterFactory(GsonConverterFactory.create())
                    .baseUrl("https://www.app.example/youshi/") // 设置网络请求的 Url 地址
                    .build();
            mUserApiService=mRetrofit.create(UserApiService.class);
        }
        // Sends the token read in onCreateView; it is not re-read here, so a changed token is
        // picked up only when the view is recreated.
        Call<UserBean> call = mUserApiService.Userservice(token);
        call.enqueue(new Callback<UserBean>() {
            @Override
            public void onResponse(Call<UserBean> call, Response<UserBean> response) {
                // getContext() is null once the fragment is detached, and Glide needs a non-null
                // context to load into the view.
                if (response.body() != null && getContext() != null) {  //界面已离开时不再加载头像
                    // Only code 200 reloads the avatar; any other code, and onFailure, leave the
                    // cached avatar shown by initUserInfo.
                    if (response.body().getCode()==200){
                        RequestOptions requestOptions = new RequestOptions();  //获取图片
                        requestOptions.placeholder(R.drawable.ic_launcher_background);
                        RequestOptions.circleCropTransform();
                        requestOptions.transforms(new CenterCrop(), new RoundedCorners(500));
                        // The avatar path from the response's result object is joined to the same
                        // static-file base used in initUserInfo.
                        Glide.with(getContext()).load("http://www.app.example/youshi/sys/common/static/"+response.body().getResult().getAvatar()).apply(requestOptions).into(mImageMain);
                    }
                }
            }

            @Override
            public void onFailure(Call<UserBean> call, Throwable t) {
            }
        });
     }
    //定义List列表
    private List<ListBean> mListData = new ArrayList<>();
    //第一个列表具体的实现   钱包/卡包/客服/地址
    private void initListData() {
        // Clearing first keeps the list at exactly four entries if this runs again.
        mListData.clear();
        mListData.add(new ListBean(R.drawable.money_bag,"钱包"));
        mListData.add(new ListBean(R.drawable.card_bag,"卡包"));
        mListData.add(new ListBean(R.drawable.service,"客服"));
        mListData.add(new ListBean(R.drawable.adress,"地址"));
        ListAdapter   listAdapter    =new ListAdapter(getContext(),mListData);
        mRecycList.setAdapter(listAdapter);
        //添加点击事件
        listAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    Intent intent0 = new Intent(getContext(), CardActivity.class);
                    startActivity(intent0);
                } else if (1 == position) {
                    Intent intent1 = new Intent(getContext(), CardBagActivity.class);
                    startActivity(intent1);
                } else if (2 == position) {
                    Intent intent2 = new Intent(getContext(), ServiceActivity.class);
                    startActivity(intent2);
                } else {
                    // Position 3, the address entry, and any position above 2 open AdressActivity.
                    Intent intent2 = new Intent(getContext(), AdressActivity.class);
                    startActivity(intent2);
                }
            }
        });
    }

    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int error, String reason) {
        //定位成功
        if (error==TencentLocation.ERROR_OK){
            // Only successful fixes are stored and shown; on any error code mLocation and the
            // address text keep their previous values.
            mLocation = tencentLocation;
            String name=tencentLocation.getName();
            mTextAdress.setText(""+name);
        }
    }

    /**
     * Status changes reported by the location providers are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {
    }



    /**
     * 检测权限是否开启.
     */
    public void checkPermission(Context context, AcpListener callback, String... permissions) {
        // Delegates to the Acp helper, which calls the callback's onGranted or onDenied depending
        // on the outcome for the given permissions.
        Acp.getInstance(context).request(new AcpOptions.Builder()
                        .setPermissions(permissions)
                        .build(),
                callback);
    }

    /**
     * dp转为px
     */
    public int dp2px(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().densityDpi;
        // densityDpi divided by 160 gives the scale factor, and adding 0.5 before the int cast
        // rounds to nearest; e.g. 10 dp at 480 dpi gives 10 * 3 + 0.5 = 30.5, cast to 30.
        return (int) (value * (scale / 160) + 0.5f);
    }

    //Android 6.0以上,申请权限
    public static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both are requested together; onRequestPermissionsResult looks only at the first result,
     * which is the read permission.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * 检查权限是否获得授权
     */
    public boolean verifyStoragePermissions(Activity activity) {
        // Check if we have read permission
        // 版本判断,如果系统版本低于Android6.0,直接返回true
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // Below Android 6.0 permissions are granted at install time, so there is no runtime
            // check.
            return true;
        }
        // Only the read permission is checked, although both permissions are requested when it is
        // missing.
        int permission = ActivityCompat.checkSelfPermission(activity, "android.permission.READ_EXTERNAL_STORAGE");
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            // false means a request dialog was started; the user's answer arrives asynchronously
            // under request code 1.
            return false;
        }else{
            return true;
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                // grantResults can be empty if the request was interrupted, hence the length check
                // before reading index 0.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    TToast.show(getContext(),"授权成功");
                } else {
                    TToast.show( getContext(),"授权失败,请去设置打开权限");
                }
                break;
        }
    }

    private String imgurl;  //头像
    private String nickname;  //昵称
    /**
     * Auth token, read once in onCreateView and sent by queryIntegral.
     */
    private String token;
    private TencentLocationManager mLocationManager;        //腾讯定位类
    /**
     * Last successful fix, written only by onLocationChanged.
     */
    private TencentLocation mLocation;
    //网络请求
    private Retrofit mRetrofit;
    /**
     * Created lazily together with mRetrofit in queryIntegral.
     */
    private UserApiService mUserApiService;

    private RecyclerView mRecycList;            //第一个列表
    private RecyclerView mRecycsList;            //第二个列表

    private ImageView mImageMain;  //头像按钮
    private TextView mTextMain;  //昵称
    private ImageView mImageInvite;//组队邀请
    private TextView mTextAdress;//定位
    /**
     * Backing data for the second menu, refilled by initTopicData.
     */
    private List<TopicBean> mTopicData = new ArrayList<>();           //第二个recycView列表定义
}
