package com.example.gameslibrary.net;

import com.example.gameslibrary.Bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Query;

/**
 *  删除评价: one of the user's own ratings, by id
 */
public interface DeleteGameApiService {

    @DELETE("api/v2/gameComment/delete")
    Call<ResignBean> DeleteGameervice(@Header("X-Access-Token") String token, @Query("id") String id);
}
