/*
 * Supplies a LoginActivity with its ServiceViewModel. injectMembers takes a view model from the
 * stored Provider and passes it to the static injectViewModel, which assigns the activity's
 * package-visible viewModel field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginActivity_MembersInjector implements MembersInjector<LoginActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LoginActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LoginActivity> create(Provider<ServiceViewModel> viewModelProvider) {
    return new LoginActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LoginActivity instance) {
    // Requests a view model from the Provider each time an activity is injected.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LoginActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
