/*
 * Dagger members injector for ForgetActivity that holds a ForgetPresenter provider; injectMembers
 * hands that provider to the BaseActivity injector, which sets the presenter.
 */
package com.fenrazo.gugulife.login;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.ForgetPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ForgetActivity_MembersInjector implements MembersInjector<ForgetActivity> {
 private final Provider<ForgetPresenter> mPresenterProvider;

 public ForgetActivity_MembersInjector(Provider<ForgetPresenter> mPresenterProvider) {
  this.mPresenterProvider = mPresenterProvider;
 }

 public static MembersInjector<ForgetActivity> create(Provider<ForgetPresenter> mPresenterProvider) {
  return new ForgetActivity_MembersInjector(mPresenterProvider);
 }

 @Override
 public void injectMembers(ForgetActivity instance) {
  // A null target is rejected with NullPointerException before any injection happens.
  if (instance == null) {
   throw new NullPointerException("Cannot inject members into a null reference");
  }
  BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
 }
}
