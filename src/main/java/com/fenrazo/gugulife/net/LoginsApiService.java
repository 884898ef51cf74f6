/*
 * Groups three account calls: SMS verification, a password change and a phone-and-password login.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginsApiService {

    /**
     * Unlike the other two methods, this one sends phone and smscode as URL query parameters
     * rather than form fields, so it has no form encoding.
     */
    @POST("api/v1/sys/smsVerify")
    Call<ResignBean> smscodeservice(@Header("X-Access-Token") String Token ,  @Query("phone") String phone, @Query("smscode") String smscode);

    @POST("api/v1/user/updatePassword")
    @FormUrlEncoded
    Call<ResignBean> updateservice(@Header("X-Access-Token") String Token , @Field("newPassword") String newPassword , @Field("oldPassword") String oldPassword);

    /**
     * Sends only the phone and password form fields and carries no X-Access-Token header.
     */
    @POST("api/v1/sys/phoneLogin")
    @FormUrlEncoded
    Call<LoginsBean> loginservice(@Field("phone") String phone, @Field("password")String password);

}
