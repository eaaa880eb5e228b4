/*
 * Supplies a HospitalServiceClassActivity with its ServiceViewModel. The Provider given to create
 * or the constructor is kept. Each injectMembers call pulls one instance from it and stores it in
 * the activity's package-visible viewModel field via the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HospitalServiceClassActivity_MembersInjector
    implements MembersInjector<HospitalServiceClassActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HospitalServiceClassActivity_MembersInjector(
      Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HospitalServiceClassActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HospitalServiceClassActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HospitalServiceClassActivity instance) {
    // One get() per injection; the activity field is simply overwritten if injection is repeated.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(
      HospitalServiceClassActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
