/*
 * Fills HeTongOtherActivity's viewModel field for Dagger, from a held Provider in injectMembers or
 * from a supplied value in the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HeTongOtherActivity_MembersInjector implements MembersInjector<HeTongOtherActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HeTongOtherActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HeTongOtherActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HeTongOtherActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HeTongOtherActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(HeTongOtherActivity instance, ServiceViewModel viewModel) {
    // Direct field write is allowed because viewModel is package-private and this class lives in
    // the same package.
    instance.viewModel = viewModel;
  }
}
