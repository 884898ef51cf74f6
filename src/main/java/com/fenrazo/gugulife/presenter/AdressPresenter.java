/*
 * Requests address data for an access token on the io scheduler and hands each reply to the view
 * on the Android main thread. Only onNext reaches the view; an error ends the stream with no view
 * callback.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.AdressBean;
import com.fenrazo.gugulife.contract.AdressContract;
import com.fenrazo.gugulife.net.AdressApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class AdressPresenter extends BasePresenter<AdressContract.View> implements AdressContract.Presenter{
    /**
     * Set once by the injected constructor and shared by every call.
     */
    private AdressApi adressApi;

    @Inject
    public AdressPresenter(AdressApi adressApi) {
        this.adressApi = adressApi;
    }

    @Override
    public void adressPresenter(String token) {
        adressApi.getadress(token)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<AdressBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(AdressBean datas) {
                        // mView is read when the reply arrives, so a view must be attached at that
                        // moment.
                        mView.adressPresenterSuccess_Ok(datas);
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
