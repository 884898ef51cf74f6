/*
 * Dagger's DaggerHttpComPonent implements these methods from HttpModule; each one fills one
 * activity's injectable members. FinishActivity reaches it through
 * DaggerHttpComPonent.builder().build().inject(this).
 */
package com.fenrazo.gugulife.httpcomponent;

import com.fenrazo.gugulife.lobby.FinishActivity;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.login.ForgetActivity;
import com.fenrazo.gugulife.login.LoginActivity;
import com.fenrazo.gugulife.login.ResignActivity;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.main.ResetActivity;
import com.fenrazo.gugulife.main.VerificationCodeActivity;
import com.fenrazo.gugulife.module.HttpModule;

import dagger.Component;

/**
 * Injects the presenter of every screen built on BaseActivity.
 */
@Component(modules = HttpModule.class)
public interface HttpComPonent {
    void inject(LoginActivity loginActivity);

    void inject(ForgetActivity forgetActivity);

    void inject(ResignActivity resignActivity);

    void inject(TaskActivity taskActivity);

    /**
     * ResetActivity gets a ResignPresenter rather than one of its own.
     */
    void inject(ResetActivity resetActivity);

    void inject(AdressActivity adressActivity);

    /**
     * VerificationCodeActivity, like ResetActivity, is given a ResignPresenter.
     */
    void inject(VerificationCodeActivity verificationCodeActivity);

    void inject(FinishActivity finishActivity);
}
