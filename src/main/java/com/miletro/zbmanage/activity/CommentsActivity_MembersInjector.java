/*
 * Dagger members injector for CommentsActivity. injectMembers takes one ServiceViewModel from the
 * provider on each call and assigns it to the activity's package-visible viewModel field through
 * the static injectViewModel. injectViewModel can also be called directly with an existing view
 * model.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommentsActivity_MembersInjector implements MembersInjector<CommentsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public CommentsActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<CommentsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new CommentsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(CommentsActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(CommentsActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
