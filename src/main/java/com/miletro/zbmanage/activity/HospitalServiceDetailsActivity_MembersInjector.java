/*
 * Supplies a HospitalServiceDetailsActivity with its ServiceViewModel. create or the constructor
 * stores a Provider. Each injectMembers call obtains one view model from it and assigns it to the
 * activity's package-visible viewModel field through the static injectViewModel, which can also be
 * called directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HospitalServiceDetailsActivity_MembersInjector
    implements MembersInjector<HospitalServiceDetailsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HospitalServiceDetailsActivity_MembersInjector(
      Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HospitalServiceDetailsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HospitalServiceDetailsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HospitalServiceDetailsActivity instance) {
    // The provider is asked once per injection; a repeated injection overwrites the field with the
    // provider's current result.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(
      HospitalServiceDetailsActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
