/*
 * Supplies a FinishActivity with its AddtaskPresenter provider: injectMembers rejects a null
 * activity, then passes the activity and the provider to
 * BaseActivity_MembersInjector.injectMPresenter, which does the assignment.
 */
package com.fenrazo.gugulife.lobby;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.AddtaskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills FinishActivity's presenter from the given provider.
 */
public final class FinishActivity_MembersInjector implements MembersInjector<FinishActivity> {
  private final Provider<AddtaskPresenter> mPresenterProvider;

  public FinishActivity_MembersInjector(Provider<AddtaskPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  /**
   * Same as the constructor; each call builds a new injector around the given provider.
   */
  public static MembersInjector<FinishActivity> create(Provider<AddtaskPresenter> mPresenterProvider) {
    return new FinishActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(FinishActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
