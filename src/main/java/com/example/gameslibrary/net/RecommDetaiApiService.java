package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.RecommDetailBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  同类游戏: one page of the games of a game's category, in the server's own order
 */
public interface RecommDetaiApiService {

    @GET("api/v2/gameInfo/list")
    Call<RecommDetailBean> recommdetailservice(@Header("X-Access-Token") String token, @Query("gameType") String gameType, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
