/*
 * Declares a GET that sends an integer money amount as a query parameter with the token header and
 * returns an AlipayMoneyBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.AlipayMoneyBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AlipayMoneyApiService {
   @GET("api/v2/omsOrder/aliPayMoney")
   Call<AlipayMoneyBean> alipayservice(@Header("X-Access-Token")String Token, @Query("money") int money);
}
