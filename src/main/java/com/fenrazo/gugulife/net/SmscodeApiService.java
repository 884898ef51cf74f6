/*
 * POSTs mobile and the int smsmode as form fields to api/v1/sys/sms and returns the YzmBean reply
 * as an Observable.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.YzmBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SmscodeApiService {

    @POST("api/v1/sys/sms")
    @FormUrlEncoded
    Observable<YzmBean> smscodeservice(@Field("mobile")String mobile,@Field("smsmode")int smsmode);
}
