/*
 * Dagger members injector for AdressActivity: injectMembers rejects a null instance, then
 * delegates to BaseActivity_MembersInjector, which fills the activity's inherited mPresenter from
 * the provider.
 */
package com.fenrazo.gugulife.main;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.AdressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AdressActivity_MembersInjector implements MembersInjector<AdressActivity> {
  private final Provider<AdressPresenter> mPresenterProvider;

  public AdressActivity_MembersInjector(Provider<AdressPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<AdressActivity> create(Provider<AdressPresenter> mPresenterProvider) {
    return new AdressActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(AdressActivity instance) {
    // A null instance is refused with an exception before the provider is used.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
