package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.LoginBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  评价点赞/点踩: the user's vote on a rating, type 1 like or 2 dislike (status 0: in force)
 */
public interface GamedianApiService {

    @POST("api/v2/gameCommentFavor/add")
    Call<LoginBean> GameDianservice(@Header("X-Access-Token") String token, @Query("commentId") String commentId, @Query("type") int type, @Query("status") int status);
}
