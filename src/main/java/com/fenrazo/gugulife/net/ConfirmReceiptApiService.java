/*
 * Declares a form-encoded POST that confirms receipt of an order. orderId goes in the query string
 * and payPassword in the form body.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ConfirmReceiptApiService {
    @POST("api/v2/omsOrder/confirmReceipt")
    @FormUrlEncoded
    Call<ResignBean> confirmReceipt(@Header("X-Access-Token")String Token, @Query("orderId") String orderId, @Field("payPassword") String payPassword);
}
