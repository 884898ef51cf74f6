/*
 * POSTs five form-encoded fields to api/v1/sys/register. Retrofit leaves any null field, such as
 * an absent invitationCode or email, out of the form.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ResignApiService {

    @POST("api/v1/sys/register")
    @FormUrlEncoded
    Observable<ResignBean> resignservice(@Field("phone") String phone,@Field("password") String password,@Field("smscode")String smscode,@Field("email") String email ,@Field("invitationCode")String invitationCode);
}
