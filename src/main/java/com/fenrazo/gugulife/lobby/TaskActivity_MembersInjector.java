/*
 * Dagger members injector for TaskActivity that sets its presenter from a Provider by delegating
 * to the base activity's injector. create is the factory Dagger uses, and injectMembers rejects a
 * null instance with a NullPointerException before injecting.
 */
package com.fenrazo.gugulife.lobby;

import com.fenrazo.gugulife.base.BaseActivity_MembersInjector;
import com.fenrazo.gugulife.presenter.TaskPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TaskActivity_MembersInjector implements MembersInjector<TaskActivity> {
  private final Provider<TaskPresenter> mPresenterProvider;

  public TaskActivity_MembersInjector(Provider<TaskPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TaskActivity> create(Provider<TaskPresenter> mPresenterProvider) {
    return new TaskActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TaskActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider);
  }
}
