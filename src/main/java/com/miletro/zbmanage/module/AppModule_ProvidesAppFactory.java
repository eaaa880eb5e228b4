/*
 * Dagger factory that supplies the ZbApp from AppModule.providesApp on every get() call, going
 * through the static provideInstance and proxy methods. If the module returns null, checkNotNull
 * throws with the message below.
 */
package com.miletro.zbmanage.module;

import com.miletro.zbmanage.ZbApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvidesAppFactory implements Factory<ZbApp> {
  private final AppModule module;

  public AppModule_ProvidesAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public ZbApp get() {
    return provideInstance(module);
  }

  public static ZbApp provideInstance(AppModule module) {
    return proxyProvidesApp(module);
  }

  public static AppModule_ProvidesAppFactory create(AppModule module) {
    return new AppModule_ProvidesAppFactory(module);
  }

  public static ZbApp proxyProvidesApp(AppModule instance) {
    return Preconditions.checkNotNull(instance.providesApp(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
