/*
 * Dagger members injector for CreaateBookConsultationActivity. It keeps a Provider of
 * ServiceViewModel, and each injectMembers call takes one instance from it and writes it to the
 * activity's viewModel field through the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CreaateBookConsultationActivity_MembersInjector implements MembersInjector<CreaateBookConsultationActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public CreaateBookConsultationActivity_MembersInjector(
      Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CreaateBookConsultationActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new CreaateBookConsultationActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CreaateBookConsultationActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Assigns the package-private field directly, so this class must share the activity's package.
   */
  public static void injectViewModel(
      CreaateBookConsultationActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
