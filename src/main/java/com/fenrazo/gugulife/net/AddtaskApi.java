/*
 * Wraps AddtaskApiService and forwards a task submission that returns an Observable<ForgetBean>. A
 * static getter lazily keeps one shared instance, but the public constructor still allows separate
 * instances.
 */
package com.fenrazo.gugulife.net;

import com.fenrazo.gugulife.bean.ForgetBean;

import io.reactivex.Observable;

public class AddtaskApi {
    /**
     * Set on the first getAddtaskApi call; later calls return it and ignore whatever service they
     * pass.
     */
    private static AddtaskApi addtaskApi;
    private AddtaskApiService addtaskApiService;

    public AddtaskApi(AddtaskApiService addtaskApiService) {
        this.addtaskApiService = addtaskApiService;
    }

    public static AddtaskApi getAddtaskApi(AddtaskApiService addtaskApiService) {
        if (addtaskApi == null) {
            addtaskApi = new AddtaskApi(addtaskApiService);
        }
        return addtaskApi;
    }

    /**
     * Passes all eight arguments through in the same order. With an RxJava call adapter, the
     * request is only sent when the returned Observable is subscribed.
     */
    public Observable<ForgetBean> getaddtask(String X_Access_Token,
                                             String newVolumeImg,
                                             String orderDetailsImg,
                                             String orderNumber,
                                             String smscode,
                                             String taskId,
                                             String taskPhone,
                                             String taskReceiveId) {

        return addtaskApiService.Addtaskservice(X_Access_Token,newVolumeImg,orderDetailsImg,orderNumber,smscode,taskId,taskPhone,taskReceiveId);
    }

}
