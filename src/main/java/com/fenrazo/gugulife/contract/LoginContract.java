package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.LoginsBean;
import com.fenrazo.gugulife.bean.YzmBean;

/**
 * SMS-code login: the view gets the login reply and the reply to the code request.
 */
public interface LoginContract {
    interface View {
        void loginPresenterSuccess_Ok(LoginsBean loginsBean);

        void smscodePresenterSuccess_Ok(YzmBean yzmBean);
    }

    interface Presenter {
        void loginPresenter(String phone, String smscode);

        void yzmPresenter(String phone, int type);
    }
}
