/*
 * Declares a form-encoded POST that sends one anntId field with the token header; the reply is
 * parsed as a LoginBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.LoginBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AnntIdApiService {
    @POST("api/v1/notice/muAnnouncementSend/editByAnntIdAndUserId")
    @FormUrlEncoded
    Call<LoginBean> AnntIdservice(@Header("X-Access-Token") String accessToken, @Field("anntId") String anntId);
}
