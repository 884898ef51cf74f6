/*
 * ForgetActivity is injected with ForgetPresenter, which uses ForgetApi for the reset and
 * SmscodeApi for the code; each reply reaches its own View callback.
 */
package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.ForgetBean;
import com.fenrazo.gugulife.bean.YzmBean;

/**
 * Password reset with an SMS code.
 */
public interface ForgetContract {
    interface View {
        void forgetPresenterSuccess_Ok(ForgetBean forgetBean);

        void smscodePresenterSuccess_Ok(YzmBean yzmBean);
    }

    interface Presenter {
        void forgetPresenter(String phone, String password, String smscode);

        void yzmPresenter(String phone, int type);
    }
}
