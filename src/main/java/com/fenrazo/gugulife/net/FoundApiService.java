/*
 * Declares a paged GET of fund log entries filtered by date and pay, with pageNo and pageSize as
 * integer query parameters.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.FoundBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface FoundApiService {
   @GET("api/v2/bd/bdFundLog/list")
   Call<FoundBean> foundservice(@Header("X-Access-Token") String Token, @Query("date") String date,@Query("pageNo") int pageNo, @Query("pageSize") int pageSize,@Query("pay") String pay);
}
