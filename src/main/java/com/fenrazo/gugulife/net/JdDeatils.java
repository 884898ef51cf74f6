/*
 * Declares one Retrofit POST to the relative path api, sending eight signing and format values as
 * URL query parameters and a JdDetailsBean serialized as the request body by the configured
 * converter.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.JdDetailBean;
import com.fenrazo.gugulife.bean.JdDetailsBean;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface JdDeatils {

    @POST("api")
    Call<JdDetailBean>jdeservice(@Query("v") String v , @Query("method") String method , @Query("access_token") String access_token , @Query("app_key") String app_key ,
                                 @Query("sign_method") String sign_method , @Query("format") String format ,@Query("timestamp") String timestamp , @Query("sign") String sign ,
                                  @Body JdDetailsBean jdDetailsBean);
}
