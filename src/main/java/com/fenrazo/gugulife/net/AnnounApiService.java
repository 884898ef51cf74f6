/*
 * Declares a GET for announcements filtered by msgCategory. It passes pageSize as an integer but
 * takes no page-number parameter.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.AnnounBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface AnnounApiService {
   @GET("api/v1/notice/muAnnouncementSend/getMyAnnouncementSend")
   Call<AnnounBean> announservice(@Header("X-Access-Token")String Token, @Query("msgCategory")String msgCategory, @Query("pageSize") int pageSize);
}
