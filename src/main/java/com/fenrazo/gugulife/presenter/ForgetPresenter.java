/*
 * Drives password reset: it sends a phone, new password and SMS code through ForgetApi, and
 * separately asks SmscodeApi for a code for a phone and an integer type. Both requests are
 * subscribed on io and observed on the Android main thread, so view callbacks run on the UI
 * thread. Every view call checks mView for null first, so a reply that arrives after the view is
 * gone is dropped. A reset failure and a reset success both reach the same view method, which must
 * tell them apart from the ForgetBean contents.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.ForgetContract;
import com.fenrazo.gugulife.net.ForgetApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class ForgetPresenter extends BasePresenter<ForgetContract.View> implements ForgetContract.Presenter{
    private ForgetApi forgetApi;
    private SmscodeApi smscodeApi;

    @Inject
    public ForgetPresenter(ForgetApi forgetApi,SmscodeApi smscodeApi) {
        this.forgetApi = forgetApi;
        this.smscodeApi = smscodeApi;
    }

    /**
     * Phone, new password and code are forwarded unchanged with no checks here. Work runs on the
     * io scheduler and results arrive on the main thread.
     */
    @Override
    public void forgetPresenter(String phone, String password, String smscode) {
        forgetApi.getForget(phone, password, smscode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ForgetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ForgetBean datas) {
                        if (mView != null) {
                            mView.forgetPresenterSuccess_Ok(datas);
                        }
                    }
                    // A failed request reaches the view as a reply without code 200.
                    @Override
                    public void onError(Throwable e) {
                        if (mView != null) {
                            // The Throwable is discarded and a newly constructed ForgetBean is
                            // sent in its place, so the cause of the failure is not passed on.
                            mView.forgetPresenterSuccess_Ok(new ForgetBean());
                        }
                    }
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void yzmPresenter(String phone,int type) {
        // Phone and type are forwarded unchanged; only onNext reaches the view, so a failed code
        // request leaves the view without any callback.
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
