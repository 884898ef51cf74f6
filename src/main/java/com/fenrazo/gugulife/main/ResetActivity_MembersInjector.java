/*
 * Dagger members injector for ResetActivity: it holds a presenter provider and, on injection, sets
 * the activity's presenter by delegating to the base activity's static injector method.
 */
package com.fenrazo.gugulife.main;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.ResignPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ResetActivity_MembersInjector implements MembersInjector<ResetActivity> {
  // The provider is called at injection time, so each injected activity gets whatever instance it
  // supplies then.
  private final Provider<ResignPresenter> mPresenterProvider;

  public ResetActivity_MembersInjector(Provider<ResignPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ResetActivity> create(
      Provider<ResignPresenter> mPresenterProvider) {
    return new ResetActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ResetActivity instance) {
    // A null activity is rejected with an explicit message before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
