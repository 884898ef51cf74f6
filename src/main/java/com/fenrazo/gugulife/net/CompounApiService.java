/*
 * Declares a GET for the coupons in the user's card bag, which needs only the X-Access-Token
 * header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.CompounBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface CompounApiService {
    @GET("api/v2/smsCoupon/myCardBagCoupon")
    Call<CompounBean> compounservice(@Header("X-Access-Token") String Token);
}
