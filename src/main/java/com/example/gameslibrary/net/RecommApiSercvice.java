package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.RecommBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 *  推荐游戏: the game hall's recommended groups with their games
 */
public interface RecommApiSercvice {

    @GET("api/v2/gameRecommend/list")
    Call<RecommBean> recommservice(@Header("X-Access-Token") String token);
}
