/*
 * Produces a ResignApi by pulling an OkHttpClient.Builder from the provider and handing it to
 * HttpModule.provideResignApi. Each get call repeats both steps, because this factory holds no
 * result.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.ResignApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideResignApiFactory implements Factory<ResignApi> {
  private final HttpModule module;

  /**
   * Consulted only inside get, once per call.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideResignApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ResignApi get() {
    // A null from provideResignApi causes a NullPointerException carrying this message rather than
    // a null return.
    return Preconditions.checkNotNull(
        module.provideResignApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ResignApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideResignApiFactory(module, builderProvider);
  }
}
