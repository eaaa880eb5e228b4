/*
 * Dagger factory that builds SDAApiService by passing the Retrofit from its provider to
 * ApiModule.provideApiService. Each get asks the provider again and calls the module method again;
 * nothing is cached here.
 */
package com.miletro.common.module;

import com.miletro.common.api.SDAApiService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiModule_ProvideApiServiceFactory implements Factory<SDAApiService> {
  private final ApiModule module;

  private final Provider<Retrofit> retrofitProvider;

  public ApiModule_ProvideApiServiceFactory(ApiModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SDAApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static SDAApiService provideInstance(ApiModule module, Provider<Retrofit> retrofitProvider) {
    // The Retrofit is resolved only when this runs, not when the factory is constructed.
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  public static ApiModule_ProvideApiServiceFactory create(ApiModule module,
      Provider<Retrofit> retrofitProvider) {
    return new ApiModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  public static SDAApiService proxyProvideApiService(ApiModule instance, Retrofit retrofit) {
    // A null from provideApiService throws a NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(instance.provideApiService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
