/*
 * Produces a ForgetApi by pulling an OkHttpClient.Builder from the provider and handing it to
 * HttpModule.provideForgetApi. Each get call repeats both steps, because this factory stores no
 * result.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.ForgetApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideForgetApiFactory implements Factory<ForgetApi> {
  private final HttpModule module;

  /**
   * Queried on every get call, not when the factory is built.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideForgetApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public ForgetApi get() {
    // A null from provideForgetApi is rejected with a NullPointerException that uses this message.
    return Preconditions.checkNotNull(
        module.provideForgetApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<ForgetApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideForgetApiFactory(module, builderProvider);
  }
}
