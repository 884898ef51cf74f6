/*
 * Dagger members injector for VerificationCodeActivity. It holds a ResignPresenter provider and,
 * on injectMembers, delegates to BaseActivity_MembersInjector to set the activity's mPresenter
 * field from that provider.
 */
package com.fenrazo.gugulife.main;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.ResignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VerificationCodeActivity_MembersInjector implements MembersInjector<VerificationCodeActivity> {


    private final Provider<ResignPresenter> mPresenterProvider;


    public VerificationCodeActivity_MembersInjector(Provider<ResignPresenter> mPresenterProvider) {
        this.mPresenterProvider = mPresenterProvider;
    }


    public static MembersInjector<VerificationCodeActivity> create(Provider<ResignPresenter> mPresenterProvider) {
        return new VerificationCodeActivity_MembersInjector(mPresenterProvider);
    }

    @Override
    public void injectMembers(VerificationCodeActivity instance) {
        // A null target fails immediately with a NullPointerException instead of reaching the base
        // injector.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
    }
}
