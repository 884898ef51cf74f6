/*
 * Creates TaskPresenter instances: get() takes a TaskApi from its provider, builds the presenter
 * and runs the members injector over it before returning the same object.
 */
package com.fenrazo.gugulife.presenter;

import com.fenrazo.gugulife.net.TaskApi;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class TaskPresenter_Factory implements Factory<TaskPresenter> {
  private final MembersInjector<TaskPresenter> taskPresenterMembersInjector;

  private final Provider<TaskApi> taskApiProvider;

  public TaskPresenter_Factory(
      MembersInjector<TaskPresenter> taskPresenterMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    this.taskPresenterMembersInjector = taskPresenterMembersInjector;
    this.taskApiProvider = taskApiProvider;
  }

  @Override
  public TaskPresenter get() {
    // A new presenter is built on each get(), and no instance is cached in this class.
    return MembersInjectors.injectMembers(
        taskPresenterMembersInjector, new TaskPresenter(taskApiProvider.get()));
  }

  /**
   * Static equivalent of the constructor.
   */
  public static Factory<TaskPresenter> create(
      MembersInjector<TaskPresenter> taskPresenterMembersInjector,
      Provider<TaskApi> taskApiProvider) {
    return new TaskPresenter_Factory(taskPresenterMembersInjector, taskApiProvider);
  }
}
