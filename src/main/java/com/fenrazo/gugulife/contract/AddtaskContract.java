/*
 * FinishActivity implements View and holds the Presenter: it calls yzmPresenter with type 4 and
 * addtaskPresenter with the uploaded screenshot paths, and the replies return through the three
 * View callbacks.
 */
package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.YzmBean;

/**
 * Submitting a task's proof, and the SMS code it needs.
 */
public interface AddtaskContract {
    interface View {
        void addtaskPresenterSuccess_Ok(ForgetBean forgetBean);

        void addtaskPresenterFail(Throwable e);

        void smscodePresenterSuccess_Ok(YzmBean yzmBean);
    }

    interface Presenter {
        /**
         * The arguments run in the order FinishActivity passes them; a screenshot the task does
         * not ask for is sent as "".
         */
        void addtaskPresenter(String token, String newVolumeImg, String orderDetailsImg, String orderNumber, String smscode, String taskId, String taskPhone, String taskReceiveId);

        void yzmPresenter(String phone, int type);
    }
}
