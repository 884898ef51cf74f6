/*
 * Sends a token-only GET to listByUserAll, with no paging parameters, and parses the reply into
 * UserVoucherBean.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.UserVoucherBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface UserVoucherApiService {

    @GET("api/v2/mallMarkdownCoupon/listByUserAll")
    Call<UserVoucherBean> uservoucher(@Header("X-Access-Token") String token);
}
