/*
 * Sets the viewModel field of a LawLectureMicroClassRoomActivity from a Provider of
 * ServiceViewModel. create wraps the provider. injectMembers asks it for one instance per call and
 * forwards it to injectViewModel, which assigns the field directly, so the activity's field must
 * be at least package-visible.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LawLectureMicroClassRoomActivity_MembersInjector
    implements MembersInjector<LawLectureMicroClassRoomActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public LawLectureMicroClassRoomActivity_MembersInjector(
      Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<LawLectureMicroClassRoomActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new LawLectureMicroClassRoomActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(LawLectureMicroClassRoomActivity instance) {
    // A separate get() runs per injection, so sharing of the view model across activities follows
    // the provider's scope.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(LawLectureMicroClassRoomActivity instance,
      ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
