/*
 * Gives two ways to fetch the same selectRegistration endpoint with the X-Access-Token header: an
 * RxJava Observable and a plain Retrofit Call.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ListssBean;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * 显示任务列表
 */
public interface ListApiService {

    @GET("api/v2/task/selectRegistration")
    Observable<ListssBean> listservice(@Header("X-Access-Token") String token);

    /**
     * Sends the same request as listservice, but nothing goes out until the Call is executed or
     * enqueued.
     */
    @GET("api/v2/task/selectRegistration")
    Call<ListssBean> listserviceCall(@Header("X-Access-Token") String token);
}
