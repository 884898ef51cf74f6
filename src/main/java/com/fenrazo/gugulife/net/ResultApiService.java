/*
 * Queries payment results and payment orders by outTradeNo, and each request sends the
 * X-Access-Token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.OrderPayResultBean;
import com.fenrazo.gugulife.bean.PayForBean;
import com.fenrazo.gugulife.bean.PayResultForBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ResultApiService {

    @POST("api/v2/omsOrder/aliPaymentMoneyResult")
    Call<PayResultForBean> moneyPayOrderService(@Header("X-Access-Token") String XAccessToken , @Query("outTradeNo") String outTradeNo);

    @POST("api/v2/omsOrder/aliPaymentResult")
    Call<PayResultForBean> cartPayOrderService(@Header("X-Access-Token") String XAccessToken , @Query("outTradeNo") String outTradeNo);

    /**
     * Mixes a query parameter with a form field: outTradeNo goes in the URL while payPassword
     * travels in the form-encoded body.
     */
    @POST("api/v2/omsOrder/moneyPaymentResult")
    @FormUrlEncoded
    Call<PayResultForBean> moneyPaymentResultService(@Header("X-Access-Token") String XAccessToken , @Query("outTradeNo") String outTradeNo , @Field("payPassword") String payPassword);

    /**
     * This call sits under api/v1 instead of api/v2, sends outTradeNo as a form field, and parses
     * the reply as PayForBean.
     */
    @POST("api/v1/payOrderMain/aliPaymentResult")
    @FormUrlEncoded
    Call<PayForBean> PayOrderservice(@Header("X-Access-Token") String Token, @Field("outTradeNo") String outTradeNo );

    /**
     * This is a GET and returns OrderPayResultBean, the same type as the order calls in
     * ShopCartApiService.
     */
    @GET("api/v2/omsOrder/aliPayOrderByOutTradeNo")
    Call<OrderPayResultBean> PayOrdService(@Header("X-Access-Token") String token, @Query("outTradeNo") String outTradeNo);
}
