/*
 * Declares a Retrofit POST call that sends an access-token header plus idCard and realname query
 * parameters and returns a ResignBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface VerifyApiService {

    //认证接口
    @POST("api/v1/user/verifyUserInfo")
    Call<ResignBean> verifyservice(@Header("X-Access-Token") String token,@Query("idCard") String idCard, @Query("realname") String realname);
}
