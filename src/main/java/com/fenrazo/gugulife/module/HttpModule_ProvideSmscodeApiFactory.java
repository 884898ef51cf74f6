/*
 * Produces a SmscodeApi by pulling an OkHttpClient.Builder from the provider and handing it to
 * HttpModule.provideSmscodeApi. Nothing is retained here, so each get call asks the provider and
 * the module again.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.SmscodeApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideSmscodeApiFactory implements Factory<SmscodeApi> {
  private final HttpModule module;

  /**
   * Read lazily, once per get call, never during construction.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideSmscodeApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public SmscodeApi get() {
    // checkNotNull throws a NullPointerException with this message if provideSmscodeApi returns
    // null.
    return Preconditions.checkNotNull(
        module.provideSmscodeApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SmscodeApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideSmscodeApiFactory(module, builderProvider);
  }
}
