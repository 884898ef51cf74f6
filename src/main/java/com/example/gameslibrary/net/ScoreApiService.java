package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.ScoreBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  游戏评分: a game's average rating and the count of each number of stars
 */
public interface ScoreApiService {

    @GET("api/v2/gameComment/queryScore")
    Call<ScoreBean> scoreservice(@Header("X-Access-Token") String token, @Query("gameId") String gameId);
}
