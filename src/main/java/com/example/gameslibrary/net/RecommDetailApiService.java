package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.RecommDetailBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  分类下的游戏: one page of a category's games; column and order sort the page
 *  ("" for both: the server's own order)
 */
public interface RecommDetailApiService {

    @GET("api/v2/gameInfo/list")
    Call<RecommDetailBean> recommdetailservice(@Header("X-Access-Token") String token, @Query("gameType") String gameType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize, @Query("column") String column, @Query("order") String order);
}
