package com.fenrazo.gugulife.order;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.fenrazo.gugulife.R;
import com.fenrazo.gugulife.Screens;
import com.fenrazo.gugulife.cart.Shop;
import com.fenrazo.gugulife.main.MyOrderActivity;
import com.fenrazo.gugulife.net.OmsOrderlistByUserApiService;
import com.fenrazo.gugulife.net.ShopCartApiService;
import com.fenrazo.gugulife.net.UserApiService;
import com.fenrazo.gugulife.standin.StandInServer;
import com.google.android.material.tabs.TabLayout;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** My orders as Me → 订单管理 opens it, and its tab lists. */
final class Orders {
    private Orders() {}

    static MyOrderActivity open(String token, int value) {
        Intent intent = new Intent(Shop.signIn(token, "女"), MyOrderActivity.class).putExtra("value", value);
        return Screens.start(MyOrderActivity.class, intent);
    }

    /** selects the tab and waits for its list (the recycler of that tab's fragment) */
    static RecyclerView tab(MyOrderActivity orders, int index, int recyclerId) throws Exception {
        ((TabLayout) orders.findViewById(R.id.mytab)).getTabAt(index).select();
        assertTrue(Screens.idleUntil(() -> orders.findViewById(recyclerId) != null
                && ((RecyclerView) orders.findViewById(recyclerId)).getAdapter() != null, 10));
        Screens.idleUntil(() -> false, 0.2);
        return orders.findViewById(recyclerId);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** a finger pulling the list's refresh layout down past its trigger and letting go */
    static void pull(View refresh) {
        float step = 150 * refresh.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 10 + step / 10, 10 + step, 10 + 2 * step, 10 + 3 * step};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 20, ys[i], 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 20, ys[ys.length - 1], 0));
    }

    /** the list's row of an order of this store */
    static View row(RecyclerView list, String storeName) {
        View v = Shop.withText(list, storeName).get(0);
        while (v.getParent() != list) v = (View) v.getParent();
        return v;
    }

    static double balance(String token) throws Exception {
        UserApiService api = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("http://www.app.example/youshi/").build().create(UserApiService.class);
        return api.Userservice(token).execute().body().getResult().getMoney();
    }

    /** whether the loading dialog of the tab of this fragment class still shows */
    static boolean loading(MyOrderActivity orders, Class<? extends Fragment> tab) {
        for (Fragment f : orders.getSupportFragmentManager().getFragments()) {
            if (!tab.isInstance(f)) continue;
            try {
                java.lang.reflect.Field dialog = tab.getDeclaredField("mLoadingDialog");
                dialog.setAccessible(true);
                return ((Dialog) dialog.get(f)).isShowing();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no tab " + tab);
    }

    /** how many requests the backend has seen whose line contains this text */
    static long requests(String part) throws Exception {
        return StandInServer.loggedRequests().stream().filter(l -> l.contains(part)).count();
    }

    /** the user starts paying the first order still to pay on another device: it gets a new trade number */
    static void payFirstPendingElsewhere(String token) throws Exception {
        Retrofit shop = new Retrofit.Builder().addConverterFactory(GsonConverterFactory.create())
                .baseUrl("https://www.shop.example/api/").build();
        String id = shop.create(OmsOrderlistByUserApiService.class).omsorderlistbyuser(token, 0, 1, 10)
                .execute().body().getResult().getRecords().get(0).getId();
        shop.create(ShopCartApiService.class).OrderPayService(token, id).execute();
    }

    /** the first row's child view with this id (a button or the product line) */
    static View first(RecyclerView list, int id) {
        return list.getChildAt(0).findViewById(id);
    }
}
