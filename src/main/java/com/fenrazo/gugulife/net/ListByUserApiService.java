/*
 * Fetches the notice listByUser endpoint as a Retrofit Call, authenticating with the token passed
 * in the X-Access-Token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ListByUserBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ListByUserApiService {

    @GET("api/v1/notice/muAnnouncementSend/listByUser")
    Call<ListByUserBean> Listbyuserservice(@Header("X-Access-Token") String Token);
}
