/*
 * Declares a POST that updates the user's sex, sent as a string query parameter together with the
 * token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface EditSexApiService {
    @POST("api/v1/user/editSex")
    Call<ResignBean> editsexservice(@Header("X-Access-Token")String Token, @Query("sex") String sex);
}
