/*
 * Declares a POST that submits nickname, sex and address as query parameters with the token
 * header, returning a ResignBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface InformationApiService {
   @POST("api/v1/user/perfectInformation")
   Call<ResignBean> informationservice(@Header("X-Access-Token") String Token, @Query("nickname") String nickname, @Query("sex") String sex, @Query("address") String address);
}
