/*
 * Declares a multipart upload whose address is supplied on each call through @Url, carrying a biz
 * part and a file part.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.LoginBean;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {
    @Multipart
    @POST
    Call<LoginBean> upLoadImage(@Url String url, @Header("X-Access-Token") String X_Access_Token, @Part("biz") RequestBody biz, @Part MultipartBody.Part file);
}
