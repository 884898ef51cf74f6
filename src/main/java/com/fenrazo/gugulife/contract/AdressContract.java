/*
 * The presenter takes the login token; AdressActivity is injected with it and gets the parsed
 * AdressBean back.
 */
package com.fenrazo.gugulife.contract;

import com.fenrazo.gugulife.bean.AdressBean;

/**
 * The user's address list.
 */
public interface AdressContract {
    interface View {
        void adressPresenterSuccess_Ok(AdressBean adressBean);
    }

    interface Presenter {
        void adressPresenter(String token);
    }
}
