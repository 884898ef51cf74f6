/*
 * Calls the same selectRegistration path as ListApiService but parses the reply into TasksBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.TasksBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface TasksApiService {
    @GET("api/v2/task/selectRegistration")
    Call<TasksBean> listserviceCall(@Header("X-Access-Token") String token);
}
