/*
 * Dagger members injector that fills ConsultationFragment's package-visible viewModel field from a
 * Provider.
 */
package com.miletro.zbmanage.fragment;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})

public final class ConsultationFragment_MembersInjector implements MembersInjector<ConsultationFragment> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public ConsultationFragment_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ConsultationFragment> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new ConsultationFragment_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ConsultationFragment instance) {
    // Calls the provider each time injectMembers runs and assigns the result through the static
    // helper.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(ConsultationFragment instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
