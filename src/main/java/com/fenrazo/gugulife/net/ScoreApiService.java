/*
 * Pages the omsOrderComment list for a storeId, sending pageNo and pageSize as decimal query
 * strings and the token as a header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ScoreBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ScoreApiService {

    @GET("api/v2/omsOrderComment/list")
    Call<ScoreBean> omsordercommentbyuser(@Header("X-Access-Token")String Token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize , @Query("storeId") String storeId);
}
