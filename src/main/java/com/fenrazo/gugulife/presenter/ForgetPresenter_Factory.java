/*
 * Creates ForgetPresenter instances on demand. Each get() asks both providers for a value and
 * constructs the presenter with them. The members injector then fills in the remaining injected
 * members on that instance before it is returned.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.ForgetApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ForgetPresenter_Factory implements Factory<ForgetPresenter> {
  private final MembersInjector<ForgetPresenter> forgetPresenterMembersInjector;

  private final Provider<ForgetApi> forgetApiProvider;

  private final Provider<SmscodeApi> smscodeApiProvider;

  public ForgetPresenter_Factory(
      MembersInjector<ForgetPresenter> forgetPresenterMembersInjector,
      Provider<ForgetApi> forgetApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    this.forgetPresenterMembersInjector = forgetPresenterMembersInjector;
    this.forgetApiProvider = forgetApiProvider;
    this.smscodeApiProvider = smscodeApiProvider;
  }

  @Override
  public ForgetPresenter get() {
    // Order matters here: members are injected only after construction, so the constructor cannot
    // rely on them.
    return MembersInjectors.injectMembers(
        forgetPresenterMembersInjector,
        new ForgetPresenter(forgetApiProvider.get(), smscodeApiProvider.get()));
  }

  /**
   * Static factory that takes the same three providers as the constructor.
   */
  public static Factory<ForgetPresenter> create(
      MembersInjector<ForgetPresenter> forgetPresenterMembersInjector,
      Provider<ForgetApi> forgetApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    return new ForgetPresenter_Factory(
        forgetPresenterMembersInjector, forgetApiProvider, smscodeApiProvider);
  }
}
