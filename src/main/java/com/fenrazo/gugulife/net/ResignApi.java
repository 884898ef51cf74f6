/*
 * Wraps ResignApiService in a lazily created shared instance and forwards the five register fields
 * to it unchanged.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ResignBean;

import io.reactivex.Observable;

public class ResignApi {

    private static ResignApi resignApi;

    private ResignApiService resignApiService;

    public ResignApi(ResignApiService resignApiService){
        this.resignApiService = resignApiService;
    }

    /**
     * Only the service from the first call is kept, so later arguments are ignored. The public
     * constructor can still create separate instances outside this shared one.
     */
    public static ResignApi getResignApi(ResignApiService resignApiService){

        if (resignApi == null){
            resignApi = new ResignApi(resignApiService);
        }
        return resignApi;
    }

    public Observable<ResignBean> getResign(String phone, String password, String smscode, String email, String invitationCode){
        return resignApiService.resignservice(phone, password, smscode, email, invitationCode);
    }
}
