/*
 * Posts phone and smscode as a form-encoded body to smsLogin and returns the LoginsBean reply as
 * an RxJava Observable, which is sent on subscription.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.LoginsBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface LoginApiService {
    @POST("api/v1/sys/smsLogin")
    @FormUrlEncoded
    Observable<LoginsBean> loginservice(@Field("phone") String phone, @Field("smscode")String smscode);


}
