/*
 * Supplies a HospitalServiceActivity with its ServiceViewModel. injectMembers takes one instance
 * from the stored Provider per call and assigns it to the activity's package-visible viewModel
 * field through the static injectViewModel, which create-built or manually built injectors share.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HospitalServiceActivity_MembersInjector
    implements MembersInjector<HospitalServiceActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public HospitalServiceActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<HospitalServiceActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new HospitalServiceActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(HospitalServiceActivity instance) {
    // A new get() happens on every injection, so reinjecting the same activity replaces its
    // viewModel with whatever the provider returns then.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(HospitalServiceActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
