/*
 * Sends a token-authenticated GET to api/v1/user/queryIntegral and parses the reply into UserBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.UserBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UserApiService {

    @GET("api/v1/user/queryIntegral")
    Call<UserBean> Userservice(@Header("X-Access-Token") String token);
}
