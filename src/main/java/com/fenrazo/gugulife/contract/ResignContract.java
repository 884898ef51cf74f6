package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.ResignBean;
import com.fenrazo.gugulife.bean.YzmBean;

/**
 * Registration, and the SMS code that registration and the password screens request.
 */
public interface ResignContract {
    interface View {
        void resignPresenterSuccess_Ok(ResignBean resignBean);

        void smscodePresenterSuccess_Ok(YzmBean yzmBean);
    }

    interface Presenter {
        void resignPresenter(String phone, String password, String smscode, String email, String inviteCode);

        void yzmPresenter(String phone, int type);
    }
}
