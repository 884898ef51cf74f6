/*
 * Makes two form-encoded POSTs that differ only in path, updatePayPassword or verifyPayPassword.
 * Each sends payPassword as a form field with the token header and returns a ResignBean Call.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface UpdatePassApiService {



    @POST("api/v1/user/updatePayPassword")
    @FormUrlEncoded
    Call<ResignBean> updatepass(@Header("X-Access-Token") String Token , @Field("payPassword") String payPassword);

    @POST("api/v1/user/verifyPayPassword")
    @FormUrlEncoded
    Call<ResignBean> verifypass(@Header("X-Access-Token") String Token , @Field("payPassword") String payPassword);
}
