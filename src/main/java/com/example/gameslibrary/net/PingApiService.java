package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  发表评价: a rating of a game (score 2, 4, 6, 8 or 10) with its text
 */
public interface PingApiService {

    @POST("api/v2/gameComment/add")
    Call<ResignBean> Pingservice(@Header("X-Access-Token") String token, @Query("content") String content, @Query("gameId") String gameId, @Query("score") int score);
}
