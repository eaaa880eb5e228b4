/*
 * Dagger members injector for MySettingsActivity, built the same way as the consultation injector:
 * injectMembers fetches a ServiceViewModel from the provider on every call and assigns it to the
 * activity's viewModel field through the static injectViewModel.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MySettingsActivity_MembersInjector implements MembersInjector<MySettingsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public MySettingsActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MySettingsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new MySettingsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MySettingsActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MySettingsActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
