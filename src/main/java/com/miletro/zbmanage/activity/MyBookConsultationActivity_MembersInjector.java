/*
 * Dagger members injector for MyBookConsultationActivity: injectMembers asks the provider for a
 * ServiceViewModel on each call and writes it into the activity's package-visible viewModel field
 * through injectViewModel, which is static so a component can also call it with an instance it
 * already holds.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MyBookConsultationActivity_MembersInjector implements MembersInjector<MyBookConsultationActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public MyBookConsultationActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MyBookConsultationActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new MyBookConsultationActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MyBookConsultationActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MyBookConsultationActivity instance,
      ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
