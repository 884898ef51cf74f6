/*
 * Produces a LoginApi by pulling an OkHttpClient.Builder from the provider and handing it to
 * HttpModule.provideLoginApi. Each get call repeats both steps, because this factory holds no
 * result.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.LoginApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideLoginApiFactory implements Factory<LoginApi> {
  private final HttpModule module;

  /**
   * Consulted only inside get, once per call.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideLoginApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public LoginApi get() {
    // checkNotNull throws a NullPointerException with this message when provideLoginApi returns
    // null.
    return Preconditions.checkNotNull(
        module.provideLoginApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<LoginApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideLoginApiFactory(module, builderProvider);
  }
}
