/*
 * Builds ResignPresenter objects. On each get() it reads a ResignApi and a SmscodeApi from their
 * providers and calls the constructor with them. It then applies the members injector to the new
 * presenter and returns it.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.ResignApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class ResignPresenter_Factory implements Factory<ResignPresenter> {
  /**
   * Sets the injected members after construction.
   */
  private final MembersInjector<ResignPresenter> resignPresenterMembersInjector;

  private final Provider<ResignApi> resignApiProvider;

  private final Provider<SmscodeApi> smscodeApiProvider;

  public ResignPresenter_Factory(
      MembersInjector<ResignPresenter> resignPresenterMembersInjector,
      Provider<ResignApi> resignApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    this.resignPresenterMembersInjector = resignPresenterMembersInjector;
    this.resignApiProvider = resignApiProvider;
    this.smscodeApiProvider = smscodeApiProvider;
  }

  @Override
  public ResignPresenter get() {
    // Members injection runs on the already constructed object, so injected members are unset
    // during the constructor.
    return MembersInjectors.injectMembers(
        resignPresenterMembersInjector,
        new ResignPresenter(resignApiProvider.get(), smscodeApiProvider.get()));
  }

  /**
   * Static factory equivalent to calling the constructor.
   */
  public static Factory<ResignPresenter> create(
      MembersInjector<ResignPresenter> resignPresenterMembersInjector,
      Provider<ResignApi> resignApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    return new ResignPresenter_Factory(
        resignPresenterMembersInjector, resignApiProvider, smscodeApiProvider);
  }
}
