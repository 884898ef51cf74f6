package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.RecommListBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  游戏分类: the game categories of one type (the game hall asks for type 1)
 */
public interface RecommListApiSercvice {

    @GET("api/v2/gameCategory/list")
    Call<RecommListBean> recommlistservice(@Header("X-Access-Token") String token, @Query("type") int type);
}
