/*
 * Fills LawLectureRecordDetailsActivity's viewModel field. injectMembers asks the provider for a
 * ServiceViewModel on each call and hands it to the static injectViewModel, which can also set the
 * field directly.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureRecordDetailsActivity_MembersInjector implements MembersInjector<LawLectureRecordDetailsActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureRecordDetailsActivity_MembersInjector(
      Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Factory equivalent to calling the constructor with the same provider.
   */
  public static MembersInjector<LawLectureRecordDetailsActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureRecordDetailsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureRecordDetailsActivity instance) {
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureRecordDetailsActivity instance,
      ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
