/*
 * Wraps AdressApiService so callers fetch the user's address list as an Observable<AdressBean>,
 * through a lazily created shared instance.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.AdressBean;

import io.reactivex.Observable;

public class AdressApi {
    /**
     * Filled by the first getAdressApi call; arguments from later calls are ignored once it is
     * set.
     */
    private static AdressApi adressApi;
    private AdressApiService adressApiService;

    public AdressApi(AdressApiService adressApiService) {
        this.adressApiService = adressApiService;
    }

    public static AdressApi getAdressApi(AdressApiService adressApiService) {
        if (adressApi == null) {
            adressApi = new AdressApi(adressApiService);
        }
        return adressApi;
    }
    /**
     * Sends only the token; the request starts when the Observable is subscribed.
     */
    public Observable<AdressBean> getadress(String X_Access_Token){
        return adressApiService.adresslistservice(X_Access_Token);
    }

}
