/*
 * Declares the Retrofit GET for one game's details by its id, sending the login token in the
 * X-Access-Token header.
 */
package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.GameDetailsBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  游戏详情
 */
public interface GameDetailsApiService {

    @GET("api/v2/gameInfo/queryById")
    Call<GameDetailsBean> GameDetailsservice(@Header("X-Access-Token") String token, @Query("id") String id);
}
