/*
 * Makes one GET to lowerShelf with isCollection and storeId as query strings and the
 * X-Access-Token header, and returns the ResignBean reply as a Call.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 点击收藏、取消收藏
 */
public interface LowerShelfApiService {
    @GET("api/v2/storeUserCollection/lowerShelf")
    Call<ResignBean> lowershelfservice(@Header("X-Access-Token") String token,@Query("isCollection") String isCollection,@Query("storeId") String storeId);
}
