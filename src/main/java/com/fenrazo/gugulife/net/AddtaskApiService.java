/*
 * Declares one form-encoded POST that submits task audit details. The access token goes in the
 * X-Access-Token header and seven strings go as form fields.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ForgetBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public interface AddtaskApiService {
    /**
     * Because the return type is Observable<ForgetBean>, the Retrofit instance must have an RxJava
     * call adapter registered.
     */
    @POST("api/v1/taskReceive/addAudit")
    @FormUrlEncoded
    Observable<ForgetBean> Addtaskservice(
            @Header("X-Access-Token") String accessToken,
            @Field("newVolumeImg") String newVolumeImg,
            @Field("orderDetailsImg") String orderDetailsImg,
            @Field("orderNumber") String orderNumber,
            @Field("smscode") String smscode,
            @Field("taskId") String taskId,
            @Field("taskPhone") String taskPhone,
            @Field("taskReceiveId") String taskReceiveId
    );
}
