/*
 * Pages the products of one store from listByStoreId/v2, passing pageNo, pageSize and storeId as
 * query parameters with the token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.UserCommodityBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserCommodityApiService {


    @GET("api/v2/storeProduct/listByStoreId/v2")
    Call<UserCommodityBean> usercommodity(@Header("X-Access-Token") String token , @Query("pageNo") int pageNo , @Query("pageSize") int pageSize , @Query("storeId") String storeId);
}
