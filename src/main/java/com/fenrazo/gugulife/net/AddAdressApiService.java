/*
 * Retrofit declarations for saving, editing and deleting user addresses. Every call sends the
 * access token in the X-Access-Token header and returns a Call<ResignBean> that does nothing until
 * the caller executes or enqueues it.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddAdressApiService {
   /**
    * Every address field travels as a URL query parameter on a POST with no request body, and
    * defaultAddress is passed as a string.
    */
   @POST("api/v2/mallUserAddress/saveUserAddress")
   Call<ResignBean> addadressservice(@Header("X-Access-Token") String Token, @Query("contacts") String contacts, @Query("phone") String phone, @Query("address") String address, @Query("addressDetails") String addressDetails, @Query("area") String area,@Query("defaultAddress") String defaultAddress);
   /**
    * Takes the same fields as addadressservice plus the id of the address being edited; id sits
    * between addressDetails and area in the argument order.
    */
   @POST("api/v2/mallUserAddress/getCompile")
   Call<ResignBean> compileservice(@Header("X-Access-Token") String Token, @Query("contacts") String contacts, @Query("phone") String phone, @Query("address") String address, @Query("addressDetails") String addressDetails, @Query("id") String id, @Query("area") String area,@Query("defaultAddress") String defaultAddress);
   /**
    * Needs only the token and the address id, which is sent as a query parameter.
    */
   @DELETE("api/v2/mallUserAddress/delete")
   Call<ResignBean> deleteAdressService(@Header("X-Access-Token")String Token, @Query("id") String id);
}
