package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ByStoreBean;
import com.fenrazo.gugulife.bean.ShopDeatilBean;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ShopDetailsApiService {

    @GET("api/v2/storeProduct/queryById")
    Call<ShopDeatilBean> shopdetailservice(@Header("X-Access-Token") String token , @Query("id") String id);

    /**
     * Sends the same request as shopdetailservice but parses the reply into ByStoreBean instead of
     * ShopDeatilBean.
     */
    @GET("api/v2/storeProduct/queryById")
    Call<ByStoreBean>shopservice(@Header("X-Access-Token")String Token,@Query("id")String id);
}
