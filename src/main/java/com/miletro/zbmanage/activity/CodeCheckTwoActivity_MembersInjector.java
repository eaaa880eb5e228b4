/*
 * Dagger members injector for CodeCheckTwoActivity. injectMembers takes one ServiceViewModel from
 * the provider on each call and writes it into the activity's package-visible viewModel field. It
 * does this through the static injectViewModel, which can also be called directly with an existing
 * instance.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CodeCheckTwoActivity_MembersInjector implements MembersInjector<CodeCheckTwoActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public CodeCheckTwoActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CodeCheckTwoActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new CodeCheckTwoActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CodeCheckTwoActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CodeCheckTwoActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
