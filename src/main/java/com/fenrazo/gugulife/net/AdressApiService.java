/*
 * Declares a GET for the user's address list, authenticated by the X-Access-Token header and
 * emitted as an Observable.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.AdressBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Header;

public interface AdressApiService {
   @GET("api/v2/mallUserAddress/findUserAddress")
   Observable<AdressBean> adresslistservice(@Header("X-Access-Token")String Token);
}
