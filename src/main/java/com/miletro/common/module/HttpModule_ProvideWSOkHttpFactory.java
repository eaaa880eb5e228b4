/*
 * Dagger factory for an OkHttpClient that HttpModule.provideWSOkHttp builds with no dependencies.
 * Each get calls the module method again; nothing is cached here.
 */
package com.miletro.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class HttpModule_ProvideWSOkHttpFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  public HttpModule_ProvideWSOkHttpFactory(HttpModule module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module);
  }

  public static OkHttpClient provideInstance(HttpModule module) {
    return proxyProvideWSOkHttp(module);
  }

  public static HttpModule_ProvideWSOkHttpFactory create(HttpModule module) {
    return new HttpModule_ProvideWSOkHttpFactory(module);
  }

  public static OkHttpClient proxyProvideWSOkHttp(HttpModule instance) {
    // A null result throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideWSOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
