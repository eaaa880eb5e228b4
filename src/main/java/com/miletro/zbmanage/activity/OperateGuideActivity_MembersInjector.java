/*
 * Fills the viewModel field of an OperateGuideActivity for Dagger. create wraps a ServiceViewModel
 * provider. Each injectMembers call asks that provider for an instance and hands it to
 * injectViewModel, which assigns the field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class OperateGuideActivity_MembersInjector implements MembersInjector<OperateGuideActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public OperateGuideActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<OperateGuideActivity> create(Provider<ServiceViewModel> viewModelProvider) {
    return new OperateGuideActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(OperateGuideActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(OperateGuideActivity instance, ServiceViewModel viewModel) {
    // The field is written directly, so in OperateGuideActivity it must stay non-private and
    // visible from this package.
    instance.viewModel = viewModel;
  }
}
