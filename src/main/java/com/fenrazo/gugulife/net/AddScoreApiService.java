/*
 * Declares a POST that submits an order comment, with content, orderId and score all sent as
 * string query parameters and the token as a header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddScoreApiService {
   @POST("api/v2/omsOrderComment/add")
   Call<ResignBean> addscoreservice(@Header("X-Access-Token") String Token, @Query("content") String content, @Query("orderId") String orderId, @Query("score")String score);
}
