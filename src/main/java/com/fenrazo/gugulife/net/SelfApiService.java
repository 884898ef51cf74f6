/*
 * Makes two paged GETs under independentStore, both sending pageNo and pageSize as decimal query
 * strings and the token as a header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.MainStoreBean;
import com.fenrazo.gugulife.bean.UserCommodityBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  获取官方自营信息
 */

public interface SelfApiService {
    @GET("api/v2/independentStore/getOfficialStore")
    Call<MainStoreBean> selfservice(@Header("X-Access-Token") String token , @Query("pageNo") int pageNo , @Query("pageSize") int pageSize);

    /**
     * Returns UserCommodityBean, the same reply type as UserCommodityApiService.usercommodity,
     * although the path differs; storeId selects the store.
     */
    @GET("api/v2/independentStore/listByStoreId/getqueryPageListByStoreId")
    Call<UserCommodityBean> storecommodityservice(@Header("X-Access-Token") String token , @Query("pageNo") int pageNo , @Query("pageSize") int pageSize , @Query("storeId") String storeId);
}
