package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns MainActivity.viewModel directly, so the field must stay non-private. injectMembers takes
 * one provider value per call and does nothing else.
 */
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public MainActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MainActivity> create(Provider<ServiceViewModel> viewModelProvider) {
    return new MainActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MainActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
