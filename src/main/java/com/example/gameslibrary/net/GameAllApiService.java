package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.GameAllBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  游戏评价列表: one page of a game's ratings, newest first, each with the user's own vote
 */
public interface GameAllApiService {

    @GET("api/v2/gameComment/list")
    Call<GameAllBean> GameAllservice(@Header("X-Access-Token") String token, @Query("gameId") String gameId, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);
}
