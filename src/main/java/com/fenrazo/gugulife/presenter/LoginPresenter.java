/*
 * Handles SMS-code login: loginPresenter sends a phone and code through LoginApi, and yzmPresenter
 * requests a code from SmscodeApi for a phone and an integer type. Requests are subscribed on the
 * io scheduler, and their callbacks are observed on the Android main thread. Each view call is
 * guarded by a null check on mView, so replies that arrive after the view detaches are discarded.
 * Login success and login failure share one view method, which receives either the server's
 * LoginsBean or a freshly built one.
 */
package com.fenrazo.gugulife.presenter;

import android.util.Log;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.LoginContract;
import com.fenrazo.gugulife.net.LoginApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginPresenter extends BasePresenter<LoginContract.View> implements LoginContract.Presenter{
    private LoginApi loginApi;
    private SmscodeApi smscodeApi;

    @Inject
    public LoginPresenter(LoginApi loginApi, SmscodeApi smscodeApi) {
        this.loginApi = loginApi;
        this.smscodeApi = smscodeApi;
    }

    /**
     * Phone and SMS code go to the request unchanged. It runs on the io scheduler, and onNext is
     * delivered on the main thread for the view.
     */
    @Override
    public void loginPresenter(String phone, String smscode) {
        loginApi.getLogin(phone, smscode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<LoginsBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(LoginsBean datas) {
                        if (mView != null) {
                            mView.loginPresenterSuccess_Ok(datas);
                        }
                    }
                    // Failures are written to the info log under tag ss and reach the view as an
                    // unsuccessful reply.
                    @Override
                    public void onError(Throwable e) {
                        // Logging happens before the null check, so the failure is recorded even
                        // when no view is attached; e+"" turns the Throwable into its toString
                        // text.
                        Log.i("ss",e+"");
                        if (mView != null) {
                            // The error itself is not passed to the view; a newly constructed
                            // LoginsBean stands in for it, so the view must detect failure from
                            // the bean's fields.
                            mView.loginPresenterSuccess_Ok(new LoginsBean());
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void yzmPresenter(String phone,int type) {
        smscodeApi.getSmscode(phone,type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<YzmBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(YzmBean datas) {
                        if (mView != null) {
                            mView.smscodePresenterSuccess_Ok(datas);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }
}
