/*
 * Keeps one shared wrapper around SmscodeApiService and forwards mobile and smsmode to it
 * unchanged.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.YzmBean;

import io.reactivex.Observable;

public class SmscodeApi {
    private static SmscodeApi smscodeApi;

    private SmscodeApiService smscodeApiService;

    public SmscodeApi(SmscodeApiService smscodeApiService){
        this.smscodeApiService = smscodeApiService;
    }

    /**
     * Only the first call's service is kept, so later arguments are ignored.
     */
    public static SmscodeApi getSmscodeApi(SmscodeApiService smscodeApiService){

        if (smscodeApi == null){
            smscodeApi = new SmscodeApi(smscodeApiService);
        }
        return smscodeApi;
    }

    /**
     * The int smsmode goes out as its decimal string in the form field.
     */
    public Observable<YzmBean> getSmscode(String mobile , int smsmode){
        return smscodeApiService.smscodeservice(mobile, smsmode);
    }
}
