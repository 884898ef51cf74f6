package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.base.BasePresenter;
import com.fenrazo.gugulife.bean.TaskBean;
import com.fenrazo.gugulife.contract.TaskContract;
import com.fenrazo.gugulife.net.TaskApi;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

/**
 * Loads one task by id for a token and passes a successful response to the attached
 * view.
 */
public class TaskPresenter extends BasePresenter<TaskContract.View> implements TaskContract.Presenter{
    private TaskApi taskApi;

    @Inject
    public TaskPresenter(TaskApi taskApi) {
        this.taskApi = taskApi;
    }

    /**
     * The id is forwarded as a string without checks. Work runs on the io scheduler, and a failure
     * reaches onError, which calls nothing on the view.
     */
    @Override
    public void taskPresenter(String token, String id) {
        taskApi.gettask(token, id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<TaskBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(TaskBean datas) {
                        mView.taskPresenterSuccess_Ok(datas);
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
