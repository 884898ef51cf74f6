/*
 * Sends a token-authenticated GET to queryIntegralAndMoney and parses the JSON reply into
 * PocketBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.PocketBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 *  用户中心接口
 */
public interface NumApiService {
    @GET("api/v1/user/queryIntegralAndMoney")
    Call<PocketBean> Numservice(@Header("X-Access-Token") String token);
}
