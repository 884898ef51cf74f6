/*
 * Fetches one task by id from the api/v1 queryById path, with the token as a header, and returns
 * it as an Observable.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.TaskBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TaskApiService {


    @GET("api/v1/task/queryById")
    Observable<TaskBean> taskservice(@Header("X-Access-Token") String Token,@Query("id") String id);
}
