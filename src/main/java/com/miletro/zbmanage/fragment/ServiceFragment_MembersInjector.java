/*
 * Dagger members injector for ServiceFragment: injectMembers takes a ServiceViewModel from the
 * provider on each call and assigns it straight to the fragment's viewModel field, which is why
 * that field is package-private and not private.
 */
package com.miletro.zbmanage.fragment;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ServiceFragment_MembersInjector implements MembersInjector<ServiceFragment> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public ServiceFragment_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ServiceFragment> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new ServiceFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ServiceFragment instance) {
    // A new get() is made on every injection, so whether instances are shared depends on how the
    // provider is scoped.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(ServiceFragment instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
