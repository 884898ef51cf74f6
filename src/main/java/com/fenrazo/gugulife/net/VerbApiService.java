/*
 * Makes two GETs under app/v2/store/AppStoreInformation, each sending the X-Access-Token header.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.SeekVoBean;
import com.fenrazo.gugulife.bean.VerbBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface VerbApiService {

    /**
     * Sends likePageSize as a String, not an int like the paging values in the other services.
     */
    @GET("app/v2/store/AppStoreInformation/getUserSeekVo")
    Call<SeekVoBean> seekvoservice(@Header("X-Access-Token") String XAccessToken , @Query("likePageSize") String likePageSize , @Query("storeName") String storeName);

    @GET("app/v2/store/AppStoreInformation/storeVerb")
    Call<VerbBean> verbservice(@Header("X-Access-Token") String XAccessToken );

}
