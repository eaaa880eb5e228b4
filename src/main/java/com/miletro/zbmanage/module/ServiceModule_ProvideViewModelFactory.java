/*
 * Dagger factory that builds a ServiceViewModel by passing an SDAApiService and a SharePreferUtil
 * to ServiceModule.provideViewModel. get() takes one value from each injected provider, calls the
 * static proxy, and rejects a null result. The static create and provideInstance methods let
 * generated code build the factory or the view model without going through an instance.
 */
package com.miletro.zbmanage.module;

import com.miletro.common.api.SDAApiService;
import com.miletro.common.utils.SharePreferUtil;
import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServiceModule_ProvideViewModelFactory implements Factory<ServiceViewModel> {
  private final ServiceModule module;

  /**
   * These are providers rather than plain values, so each get() asks them again, and their scope
   * decides whether instances are shared.
   */
  private final Provider<SDAApiService> apiServiceProvider;

  private final Provider<SharePreferUtil> preferUtilProvider;

  public ServiceModule_ProvideViewModelFactory(ServiceModule module,
      Provider<SDAApiService> apiServiceProvider, Provider<SharePreferUtil> preferUtilProvider) {
    this.module = module;
    this.apiServiceProvider = apiServiceProvider;
    this.preferUtilProvider = preferUtilProvider;
  }

  @Override
  public ServiceViewModel get() {
    return provideInstance(module, apiServiceProvider, preferUtilProvider);
  }

  public static ServiceViewModel provideInstance(ServiceModule module,
      Provider<SDAApiService> apiServiceProvider, Provider<SharePreferUtil> preferUtilProvider) {
    // Both dependencies are resolved at the moment of each call, before the module method runs.
    return proxyProvideViewModel(module, apiServiceProvider.get(), preferUtilProvider.get());
  }

  public static ServiceModule_ProvideViewModelFactory create(ServiceModule module,
      Provider<SDAApiService> apiServiceProvider, Provider<SharePreferUtil> preferUtilProvider) {
    return new ServiceModule_ProvideViewModelFactory(module, apiServiceProvider, preferUtilProvider);
  }

  public static ServiceViewModel proxyProvideViewModel(ServiceModule instance,
      SDAApiService apiService, SharePreferUtil preferUtil) {
    // checkNotNull throws with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideViewModel(apiService, preferUtil), "Cannot return null from a non-@Nullable @Provides method");
  }
}
