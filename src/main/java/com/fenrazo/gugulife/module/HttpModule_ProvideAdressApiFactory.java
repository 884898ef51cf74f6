/*
 * Produces an AdressApi by pulling an OkHttpClient.Builder from the provider and handing it to
 * HttpModule.provideAdressApi. Each get call repeats both steps, because this factory keeps no
 * result.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.AdressApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideAdressApiFactory implements Factory<AdressApi> {
  private final HttpModule module;

  /**
   * Read lazily inside get, never in the constructor.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideAdressApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public AdressApi get() {
    // checkNotNull turns a null result from provideAdressApi into a NullPointerException carrying
    // this message.
    return Preconditions.checkNotNull(
        module.provideAdressApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AdressApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideAdressApiFactory(module, builderProvider);
  }
}
