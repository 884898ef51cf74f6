/*
 * Pages the storeUserCollection list, and the reply reuses RecommedShopBean, the type
 * RecommedShopApiService parses, so both lists share one shape.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.RecommedShopBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface UserCollectionApiService {

    @GET("api/v2/storeUserCollection/list")
    Call<RecommedShopBean> collectionservice(@Header("X-Access-Token") String Token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
