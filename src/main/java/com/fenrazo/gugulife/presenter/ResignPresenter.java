/*
 * Handles registration: resignPresenter sends phone, password, SMS code, email and invite code
 * through ResignApi, and yzmPresenter asks SmscodeApi for a code for a phone and an integer type.
 * Both requests are subscribed on io and observed on the Android main thread, so view methods run
 * on the UI thread. Each view call first checks that mView is not null, so a reply arriving after
 * detachment is ignored. Every registration outcome, success or failure, goes to
 * resignPresenterSuccess_Ok.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.ResignContract;
import com.fenrazo.gugulife.net.ResignApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ResignPresenter extends BasePresenter<ResignContract.View> implements ResignContract.Presenter {
    /**
     * Injected once through the constructor; every registration request goes through it.
     */
    private ResignApi resignApi;
    private SmscodeApi smscodeApi;

    @Inject
    public ResignPresenter(ResignApi resignApi, SmscodeApi smscodeApi) {
        this.resignApi = resignApi;
        this.smscodeApi = smscodeApi;
    }

    /**
     * All five values are forwarded as given, with no checks here. The request runs on io and the
     * result is delivered on the main thread.
     */
    @Override
    public void resignPresenter(String phone, String password, String smscode, String email, String inviteCode) {
        resignApi.getResign(phone, password, smscode, email, inviteCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ResignBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ResignBean datas) {
                        if (mView != null) {
                            mView.resignPresenterSuccess_Ok(datas);
                        }
                    }
                    // A failed request reaches the view as a reply without code 200.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // The Throwable is dropped and a newly constructed ResignBean is
                            // delivered instead, so the view has to judge failure from that bean's
                            // contents.
                            mView.resignPresenterSuccess_Ok(new ResignBean());
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void yzmPresenter(String phone,int type) {
        // Phone and type go out unchanged; only a successful reply reaches the view, and an error
        // produces no view call.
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
