/*
 * Declares a GET that needs only the token header and returns a HighBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.HighBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface HighApiService {
   @GET("api/v1/turbot/externalMd5")
   Call<HighBean> Highservice(@Header("X-Access-Token") String Token);
}
