/*
 * Supplies a MessageActivity with its ServiceViewModel. The stored Provider is asked for a view
 * model on each injectMembers call, and the static injectViewModel writes it into the activity's
 * package-visible viewModel field.
 */
package com.miletro.zbmanage.activity;

import com.miletro.zbmanage.viewmodel.ServiceViewModel;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MessageActivity_MembersInjector implements MembersInjector<MessageActivity> {
  private final Provider<ServiceViewModel> viewModelProvider;

  public MessageActivity_MembersInjector(Provider<ServiceViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<MessageActivity> create(
      Provider<ServiceViewModel> viewModelProvider) {
    return new MessageActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(MessageActivity instance) {
    // Each injection gets its own get() call on the Provider, made at the time of injection.
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectViewModel(MessageActivity instance, ServiceViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
