/*
 * Dagger factory that builds the API Retrofit by passing the OkHttpClient from its provider to
 * HttpModule.provideApiRetrofit. Each get resolves the client again and calls the module method
 * again; nothing is cached here.
 */
package com.miletro.common.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class HttpModule_ProvideApiRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;

  private final Provider<OkHttpClient> httpClientProvider;

  public HttpModule_ProvideApiRetrofitFactory(HttpModule module,
      Provider<OkHttpClient> httpClientProvider) {
    this.module = module;
    this.httpClientProvider = httpClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, httpClientProvider);
  }

  public static Retrofit provideInstance(HttpModule module,
      Provider<OkHttpClient> httpClientProvider) {
    // The client is fetched only when this runs, not when the factory is constructed.
    return proxyProvideApiRetrofit(module, httpClientProvider.get());
  }

  public static HttpModule_ProvideApiRetrofitFactory create(HttpModule module,
      Provider<OkHttpClient> httpClientProvider) {
    return new HttpModule_ProvideApiRetrofitFactory(module, httpClientProvider);
  }

  public static Retrofit proxyProvideApiRetrofit(HttpModule instance, OkHttpClient httpClient) {
    // A null from provideApiRetrofit throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideApiRetrofit(httpClient), "Cannot return null from a non-@Nullable @Provides method");
  }
}
