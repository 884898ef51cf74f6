/*
 * Makes one GET to orderById, passing the order id as a query string and the access token as a
 * header, and returns an OrderbyIdDetailBean Call.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.OrderbyIdDetailBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  查询订单详情
 */

public interface OrderbyIdDetailApiService {
    @GET("api/v2/omsOrder/orderById")
    Call<OrderbyIdDetailBean> orderbyId(@Header("X-Access-Token")String Token,@Query("orderId")String orderId);
}
