/*
 * Produces LoginPresenter instances for injection: get() takes one LoginApi and one SmscodeApi
 * from the providers, builds the presenter, runs the members injector on it and returns the
 * injected instance.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.LoginApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  /**
   * Applied after construction to set the injected members of the new presenter.
   */
  private final MembersInjector<LoginPresenter> loginPresenterMembersInjector;

  private final Provider<LoginApi> loginApiProvider;

  private final Provider<SmscodeApi> smscodeApiProvider;

  public LoginPresenter_Factory(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<LoginApi> loginApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    this.loginPresenterMembersInjector = loginPresenterMembersInjector;
    this.loginApiProvider = loginApiProvider;
    this.smscodeApiProvider = smscodeApiProvider;
  }

  @Override
  public LoginPresenter get() {
    // Every call to get() makes a new presenter, and nothing is cached in this class.
    return MembersInjectors.injectMembers(
        loginPresenterMembersInjector,
        new LoginPresenter(loginApiProvider.get(), smscodeApiProvider.get()));
  }

  /**
   * Static shortcut for the constructor, with identical arguments.
   */
  public static Factory<LoginPresenter> create(
      MembersInjector<LoginPresenter> loginPresenterMembersInjector,
      Provider<LoginApi> loginApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    return new LoginPresenter_Factory(
        loginPresenterMembersInjector, loginApiProvider, smscodeApiProvider);
  }
}
