/*
 * Declares a Retrofit GET call that passes a type query parameter and returns a VersionBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.VersionBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface VersionApiService {

    //版本接口
    @GET("api/v2/config/maxVersion")
    Call<VersionBean> versionservice(@Query("type") String type);
}
