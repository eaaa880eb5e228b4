/*
 * Dagger members injector that sets ConsultationActivity.viewModel. It holds a Provider, and each
 * injectMembers call fetches one ServiceViewModel and passes it to the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConsultationActivity_MembersInjector implements MembersInjector<ConsultationActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public ConsultationActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ConsultationActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new ConsultationActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ConsultationActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the package-private field directly, which is why this class sits in the activity's
   * package.
   */
  public static void injectViewModel(ConsultationActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
