/*
 * Declares a form-encoded POST that sends idCard and payPassword as form fields, while realname
 * goes in the query string. The token travels as a header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface IdPassApiService {
    @POST("api/v1/user/editIdCardAndPayPassword")
    @FormUrlEncoded
    Call<ResignBean> idpassservice(@Header("X-Access-Token") String Token, @Field("idCard") String idCard, @Field("payPassword") String payPassword, @Query("realname") String realname);
}
