/*
 * Supplies a HetongManageActivity with its ServiceViewModel. create wraps a Provider. Each
 * injectMembers call asks that provider for one view model and writes it into the activity's
 * package-visible viewModel field through injectViewModel. injectViewModel can also be called
 * directly with an instance that is already built.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HetongManageActivity_MembersInjector
    implements MembersInjector<HetongManageActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HetongManageActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HetongManageActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HetongManageActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HetongManageActivity instance) {
    // The provider is queried on every call, so what the activity gets depends entirely on how
    // that Provider is bound.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(HetongManageActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
