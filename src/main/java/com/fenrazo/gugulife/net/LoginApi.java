/*
 * Passes the phone number and SMS code to LoginApiService's login call, which returns an RxJava
 * Observable of the reply. getLoginApi builds one shared instance on its first call and returns it
 * afterwards, ignoring any later service argument.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.LoginsBean;

import io.reactivex.Observable;

public class LoginApi {
    private static LoginApi loginApi;

    private LoginApiService loginApiService;

    /**
     * The constructor is public, so an instance built here directly is not the one getLoginApi
     * shares.
     */
    public LoginApi(LoginApiService loginApiService) {
        this.loginApiService = loginApiService;
    }

    public static LoginApi getLoginApi(LoginApiService loginApiService) {
        if (loginApi == null) {
            loginApi = new LoginApi(loginApiService);
        }
        return loginApi;
    }

    /**
     * The second argument is the SMS code, sent as the smscode field.
     */
    public Observable<LoginsBean> getLogin(String phone, String smscode) {
        return loginApiService.loginservice(phone, smscode);
    }
}
