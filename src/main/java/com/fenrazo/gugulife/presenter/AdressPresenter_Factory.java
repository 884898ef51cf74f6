/*
 * Supplies AdressPresenter instances: get() builds a fresh presenter from the current AdressApi
 * provider value, then applies the members injector to it and returns that same object.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.AdressApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AdressPresenter_Factory implements Factory<AdressPresenter> {
  private final MembersInjector<AdressPresenter> adressPresenterMembersInjector;

  private final Provider<AdressApi> adressApiProvider;

  public AdressPresenter_Factory(
      MembersInjector<AdressPresenter> adressPresenterMembersInjector,
      Provider<AdressApi> adressApiProvider) {
    this.adressPresenterMembersInjector = adressPresenterMembersInjector;
    this.adressApiProvider = adressApiProvider;
  }

  @Override
  public AdressPresenter get() {
    // The constructor runs before members injection, so injected members are not yet available
    // inside it.
    return MembersInjectors.injectMembers(
        adressPresenterMembersInjector, new AdressPresenter(adressApiProvider.get()));
  }

  /**
   * Static equivalent of the public constructor.
   */
  public static Factory<AdressPresenter> create(
      MembersInjector<AdressPresenter> adressPresenterMembersInjector,
      Provider<AdressApi> adressApiProvider) {
    return new AdressPresenter_Factory(adressPresenterMembersInjector, adressApiProvider);
  }
}
