/*
 * Declares a POST that updates ID card data, passing idcardBack and idcardFront as query strings
 * with the token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IdCardApiService {
   @POST("api/v1/user/editIdCard")
   Call<ResignBean> idcardservice(@Header("X-Access-Token") String Token, @Query("idcardBack") String idcardBack, @Query("idcardFront") String idcardFront);
}
