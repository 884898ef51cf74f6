/*
 * Supplies an OkHttpClient.Builder by calling HttpModule.OkHttp on every get, with no caching
 * here.
 */
package com.fenrazo.gugulife.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_OkHttpFactory implements Factory<OkHttpClient.Builder> {
  private final HttpModule module;

  public HttpModule_OkHttpFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient.Builder get() {
    // If OkHttp returns null, checkNotNull throws a NullPointerException with this message, so
    // consumers never receive a null builder.
    return Preconditions.checkNotNull(
        module.OkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Static entry point, equivalent to calling the constructor.
   */
  public static Factory<OkHttpClient.Builder> create(HttpModule module) {
    return new HttpModule_OkHttpFactory(module);
  }
}
