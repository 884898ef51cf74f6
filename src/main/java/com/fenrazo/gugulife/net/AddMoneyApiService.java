/*
 * Declares one form-encoded POST that sends money as a query parameter and the password as a form
 * field, along with the token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddMoneyApiService {
   @POST("api/v2/integralIntoMoney/integralIntoMoney")
   @FormUrlEncoded
   Call<ResignBean> addmoneyservice(@Header("X-Access-Token") String Token, @Query("money") double money, @Field("password") String password);
}
