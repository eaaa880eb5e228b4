/*
 * Sets SplashActivity's package-private view model field from a Provider, calling get() once for
 * each injectMembers call. The static injectViewModel lets the component assign the field without
 * creating an injector instance.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public SplashActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<SplashActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new SplashActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    // The provider is asked again on each call, so it decides whether instances are shared.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(SplashActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
