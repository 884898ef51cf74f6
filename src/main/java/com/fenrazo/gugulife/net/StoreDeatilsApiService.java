/*
 * Fetches the storeAudit record for a storeId with a token-authenticated GET and parses the reply
 * into StoreDetailsBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.StoreDetailsBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface StoreDeatilsApiService {

    @GET("api/v2/storeAudit/getByStoreId")
    Call<StoreDetailsBean> storedetailsservice(@Header("X-Access-Token") String Token, @Query("storeId") String storeId);
}
