/*
 * Builds AddtaskPresenter instances for dependency injection. Each get() takes one AddtaskApi and
 * one SmscodeApi from their providers and passes them to the constructor. It then runs the members
 * injector over the new object before returning it.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.AddtaskApi;
import com.fenrazo.gugulife.net.SmscodeApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class AddtaskPresenter_Factory implements Factory<AddtaskPresenter> {
  private final MembersInjector<AddtaskPresenter> addtaskPresenterMembersInjector;

  private final Provider<AddtaskApi> addtaskApiProvider;

  private final Provider<SmscodeApi> smscodeApiProvider;

  public AddtaskPresenter_Factory(
      MembersInjector<AddtaskPresenter> addtaskPresenterMembersInjector,
      Provider<AddtaskApi> addtaskApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    this.addtaskPresenterMembersInjector = addtaskPresenterMembersInjector;
    this.addtaskApiProvider = addtaskApiProvider;
    this.smscodeApiProvider = smscodeApiProvider;
  }

  @Override
  public AddtaskPresenter get() {
    // Construction must come first because members injection needs an existing instance, so
    // anything it injects is not yet set while the constructor runs.
    return MembersInjectors.injectMembers(
        addtaskPresenterMembersInjector,
        new AddtaskPresenter(addtaskApiProvider.get(), smscodeApiProvider.get()));
  }

  /**
   * Static alternative to the constructor, taking the same three arguments.
   */
  public static Factory<AddtaskPresenter> create(
      MembersInjector<AddtaskPresenter> addtaskPresenterMembersInjector,
      Provider<AddtaskApi> addtaskApiProvider,
      Provider<SmscodeApi> smscodeApiProvider) {
    return new AddtaskPresenter_Factory(
        addtaskPresenterMembersInjector, addtaskApiProvider, smscodeApiProvider);
  }
}
