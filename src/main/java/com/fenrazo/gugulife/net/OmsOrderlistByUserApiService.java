/*
 * Sends status, pageNo and pageSize as int query parameters, each written as its decimal string,
 * for example status=2&pageNo=1&pageSize=10.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.OmsOrderlistBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 * 按状态分页查询用户订单
 */

public interface OmsOrderlistByUserApiService {

    @GET("api/v2/omsOrder/listByUser")
    Call<OmsOrderlistBean> omsorderlistbyuser(@Header("X-Access-Token")String Token, @Query("status") int status,@Query("pageNo") int pageNo,@Query("pageSize") int pageSize);

}
