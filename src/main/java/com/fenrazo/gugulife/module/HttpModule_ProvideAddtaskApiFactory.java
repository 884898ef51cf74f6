/*
 * Produces an AddtaskApi by taking an OkHttpClient.Builder from the injected provider and passing
 * it to HttpModule.provideAddtaskApi. Nothing is cached here, so each get call asks the provider
 * again and invokes the module method again.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.AddtaskApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideAddtaskApiFactory implements Factory<AddtaskApi> {
  private final HttpModule module;

  /**
   * Source of the builder, read once per get call and not at construction.
   */
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideAddtaskApiFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public AddtaskApi get() {
    // A null from provideAddtaskApi makes checkNotNull throw a NullPointerException with the given
    // message instead of returning null.
    return Preconditions.checkNotNull(
        module.provideAddtaskApi(builderProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<AddtaskApi> create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideAddtaskApiFactory(module, builderProvider);
  }
}
