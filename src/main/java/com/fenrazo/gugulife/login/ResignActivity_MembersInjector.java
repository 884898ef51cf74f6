/*
 * Injects ResignActivity's presenter: the constructor, also reached through create, keeps a
 * ResignPresenter provider, and injectMembers passes it with the activity to
 * BaseActivity_MembersInjector.injectMPresenter. A null activity is rejected with a
 * NullPointerException before anything is injected.
 */
package com.fenrazo.gugulife.login;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.ResignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResignActivity_MembersInjector implements MembersInjector<ResignActivity> {
  private final Provider<ResignPresenter> mPresenterProvider;

  public ResignActivity_MembersInjector(Provider<ResignPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ResignActivity> create(Provider<ResignPresenter> mPresenterProvider) {
    return new ResignActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ResignActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
