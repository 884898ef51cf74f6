/*
 * Two independent request flows share one shape: an injected API object builds an Observable, the
 * work is subscribed on the io scheduler, and the reply is observed on the Android main thread so
 * the view can be touched directly. addtaskPresenter forwards all eight strings unchanged, and
 * yzmPresenter forwards the phone and the integer type unchanged. The flows share no state besides
 * the two API fields and the inherited mView, so they can be called in any order.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.YzmBean;
import com.fenrazo.gugulife.contract.AddtaskContract;
import com.fenrazo.gugulife.net.AddtaskApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Sends the add-task and SMS-code requests and passes each successful response to the attached
 * view; a failed add-task request is passed on too.
 */
public class AddtaskPresenter extends BasePresenter<AddtaskContract.View> implements AddtaskContract.Presenter{
    /**
     * Set once by the injected constructor and reused for every add-task request.
     */
    private AddtaskApi addtaskApi;
    private SmscodeApi smscodeApi;

    @Inject
    public AddtaskPresenter(AddtaskApi addtaskApi,SmscodeApi smscodeApi) {
        this.addtaskApi = addtaskApi;
        this.smscodeApi = smscodeApi;
    }

    @Override
    public void addtaskPresenter(String token, String newVolumeImg, String orderDetailsImg,String orderNumber,String smscode,String taskId,String taskPhone,String taskReceiveId) {
        // The order of observeOn and subscribeOn does not change where the request runs:
        // subscribeOn puts the subscription on io, and observeOn moves the callbacks to the main
        // thread.
        addtaskApi.getaddtask(token, newVolumeImg, orderDetailsImg,orderNumber,smscode,taskId,taskPhone,taskReceiveId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<ForgetBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(ForgetBean datas) {
                        // mView is read when the reply arrives rather than when the request
                        // starts, so a view must still be attached at that moment.
                        mView.addtaskPresenterSuccess_Ok(datas);
                    }
                    // A failed request (network or server error) is reported to the view.
                    @Override
                    public void onError(Throwable e) {
                        mView.addtaskPresenterFail(e);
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
                        mView.smscodePresenterSuccess_Ok(datas);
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
