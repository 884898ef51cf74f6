/*
 * POSTs favor as an int and productId as URL query parameters rather than a body, with the access
 * token header, and returns a ResignBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  商品点赞接口
 */
public interface PraiseApiService {

    @POST("api/v2/storeProduct/praise")
    Call<ResignBean> praiseservice(@Header("X-Access-Token") String Token, @Query("favor") int favor, @Query("productId") String productId);

}
