/*
 * Declares a form-encoded POST for password reset that sends phone, password and smscode as form
 * fields with no token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ForgetBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ForgetApiService {
    @POST("api/v1/sys/resetPassword")
    @FormUrlEncoded
    Observable<ForgetBean> forgetservice(
            @Field("phone") String phone,
            @Field("password") String password,
            @Field("smscode") String smscode
    );
}
