/*
 * Declares a paged GET of goods under the openApi path, sending pageNo and pageSize as integers
 * along with the token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.JdBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface JdApiService {
   @GET("openApi/v2/jdGoods/list")
   Call<JdBean> jdservice(@Header("X-Access-Token") String Token, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
