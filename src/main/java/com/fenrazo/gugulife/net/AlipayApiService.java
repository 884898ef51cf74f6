/*
 * Declares three POSTs for Alipay account data: one reads it, one edits it and one cashes out.
 * Each sends the token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.AliBean;
import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AlipayApiService {
   /**
    * Takes no parameters besides the token and returns Call<AliBean> rather than ResignBean.
    */
   @POST("api/v1/user/getAliPayData")
   Call<AliBean> aliservice(@Header("X-Access-Token") String Token);
   /**
    * alipayAccount, alipayName and payPhone go as query parameters, while idCard goes in the form
    * body.
    */
   @POST("api/v1/user/editAliPayData")
   @FormUrlEncoded
   Call<ResignBean> alipayservice(@Header("X-Access-Token") String Token,@Query("alipayAccount") String alipayAccount,@Query("alipayName") String alipayName,@Field("idCard") String idCard,@Query("payPhone")String payPhone);
   /**
    * cashOutMoney is a double written into the query string, and payPassword travels in the form
    * body.
    */
   @POST("api/v1/alipay/cashOutByMoney")
   @FormUrlEncoded
   Call<ResignBean> cashoutservice(@Header("X-Access-Token") String Token,@Query("cashOutMoney") double cashOutMoney,@Field("payPassword") String payPassword);
}
