/*
 * Pages carts/list with a GET, sending pageNo and pageSize as decimal query strings and the token
 * as a header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ShopListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ShopListApiService {

    @GET("api/v2/carts/list")
    Call<ShopListBean> shoplistservice(@Header("X-Access-Token") String token, @Query("pageNo") int pageNo , @Query("pageSize") int pageSize);
}
