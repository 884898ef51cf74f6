package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.LoginBean;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 *  取消点赞/点踩: takes back the user's vote of that type (1 like, 2 dislike) on a rating
 */
public interface GameundianApiService {

    @POST("api/v2/gameCommentFavor/cancel")
    Call<LoginBean> GameunDianservice(@Header("X-Access-Token") String token, @Query("commentId") String commentId, @Query("type") int type);
}
