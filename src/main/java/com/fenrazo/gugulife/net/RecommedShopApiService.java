/*
 * Pages business information with pageNo and pageSize as query ints; its path starts with app/v2
 * instead of api.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.RecommedShopBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface RecommedShopApiService {

    @GET("app/v2/store/AppStoreInformation/getBusinessInformation")
    Call<RecommedShopBean> recommedshopservice(@Header("X-Access-Token") String Token , @Query("pageNo") int pageNo , @Query("pageSize") int pageSize);
}
