/*
 * Dagger factory that supplies SharePreferUtil from AppModule.providesSharePreference on every
 * get() call. get() delegates to provideInstance, which calls the proxy.
 */
package com.miletro.zbmanage.module;

import com.miletro.common.utils.SharePreferUtil;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesSharePreferenceFactory implements Factory<SharePreferUtil> {
  private final AppModule module;

  public AppModule_ProvidesSharePreferenceFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SharePreferUtil get() {
    return provideInstance(module);
  }

  public static SharePreferUtil provideInstance(AppModule module) {
    return proxyProvidesSharePreference(module);
  }

  public static AppModule_ProvidesSharePreferenceFactory create(AppModule module) {
    return new AppModule_ProvidesSharePreferenceFactory(module);
  }

  /**
   * Nothing is cached here, so each call goes back to the module. A null result is rejected by
   * checkNotNull.
   */
  public static SharePreferUtil proxyProvidesSharePreference(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesSharePreference(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
