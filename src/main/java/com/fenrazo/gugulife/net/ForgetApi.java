/*
 * Wraps ForgetApiService to reset a password from a phone number, new password and SMS code,
 * keeping a lazily created shared instance.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ForgetBean;

import io.reactivex.Observable;

public class ForgetApi {
    /**
     * Created on the first getForgetApi call; the service passed on any later call is ignored.
     */
    private static ForgetApi forgetApi;
    private ForgetApiService forgetApiService;

    public ForgetApi(ForgetApiService forgetApiService) {
        this.forgetApiService = forgetApiService;
    }

    public static ForgetApi getForgetApi(ForgetApiService forgetApiService) {
        if (forgetApi == null) {
            forgetApi = new ForgetApi(forgetApiService);
        }
        return forgetApi;
    }

    /**
     * No access token is involved; the three values are forwarded unchanged.
     */
    public Observable<ForgetBean> getForget(String phone, String password, String smscode) {

        return forgetApiService.forgetservice(phone,password,smscode);
    }

}
