/*
 * Fills HeTongShenChaActivity's viewModel field for Dagger, through a held Provider in
 * injectMembers or a passed-in value in the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeTongShenChaActivity_MembersInjector implements MembersInjector<HeTongShenChaActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HeTongShenChaActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HeTongShenChaActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HeTongShenChaActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HeTongShenChaActivity instance) {
    // Asks the provider for a ServiceViewModel on each call and hands it to injectViewModel.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(HeTongShenChaActivity instance, ServiceViewModel viewModel) {
    // A plain assignment works because viewModel has package access and this class sits in the
    // same package.
    instance.viewModel = viewModel;
  }
}
