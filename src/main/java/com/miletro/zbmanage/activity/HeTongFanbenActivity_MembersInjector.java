/*
 * Fills HeTongFanbenActivity's viewModel field for Dagger, using a held Provider in injectMembers
 * or a given value in the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeTongFanbenActivity_MembersInjector implements MembersInjector<HeTongFanbenActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HeTongFanbenActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HeTongFanbenActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HeTongFanbenActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HeTongFanbenActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(HeTongFanbenActivity instance, ServiceViewModel viewModel) {
    // Works as a plain field write because viewModel has package access and this class is in the
    // same package.
    instance.viewModel = viewModel;
  }
}
