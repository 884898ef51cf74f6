/*
 * Wires every screen's presenter from one chain of providers built once in initialize:
 * HttpModule's OkHttpClient.Builder provider feeds each API factory, the API providers feed the
 * presenter factories, and each presenter provider feeds the members injector of the activities
 * that use it. OkHttpProvider reaches every API, and provideSmscodeApiProvider is handed to four
 * presenters. Each inject method only forwards to its injector, so initialize must have run, which
 * the private constructor ensures. Callers start from builder(), may pass a module, and call
 * build().
 */
package com.fenrazo.gugulife.httpcomponent;

import com.fenrazo.gugulife.lobby.FinishActivity;
import com.fenrazo.gugulife.lobby.FinishActivity_MembersInjector;
import com.fenrazo.gugulife.lobby.TaskActivity;
import com.fenrazo.gugulife.lobby.TaskActivity_MembersInjector;
import com.fenrazo.gugulife.login.ForgetActivity;
import com.fenrazo.gugulife.login.ForgetActivity_MembersInjector;
import com.fenrazo.gugulife.login.LoginActivity;
import com.fenrazo.gugulife.login.LoginActivity_MembersInjector;
import com.fenrazo.gugulife.login.ResignActivity;
import com.fenrazo.gugulife.login.ResignActivity_MembersInjector;
import com.fenrazo.gugulife.main.AdressActivity;
import com.fenrazo.gugulife.main.AdressActivity_MembersInjector;
import com.fenrazo.gugulife.main.ResetActivity;
import com.fenrazo.gugulife.main.ResetActivity_MembersInjector;
import com.fenrazo.gugulife.main.VerificationCodeActivity;
import com.fenrazo.gugulife.main.VerificationCodeActivity_MembersInjector;
import com.fenrazo.gugulife.module.HttpModule;
import com.fenrazo.gugulife.module.HttpModule_OkHttpFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideAddtaskApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideAdressApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideForgetApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideLoginApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideResignApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideSmscodeApiFactory;
import com.fenrazo.gugulife.module.HttpModule_ProvideTaskApiFactory;
import com.fenrazo.gugulife.net.AddtaskApi;
import com.fenrazo.gugulife.net.AdressApi;
import com.fenrazo.gugulife.net.ForgetApi;
import com.fenrazo.gugulife.net.LoginApi;
import com.fenrazo.gugulife.net.ResignApi;
import com.fenrazo.gugulife.net.SmscodeApi;
import com.fenrazo.gugulife.net.TaskApi;
import com.fenrazo.gugulife.presenter.AddtaskPresenter;
import com.fenrazo.gugulife.presenter.AddtaskPresenter_Factory;
import com.fenrazo.gugulife.presenter.AdressPresenter;
import com.fenrazo.gugulife.presenter.AdressPresenter_Factory;
import com.fenrazo.gugulife.presenter.ForgetPresenter;
import com.fenrazo.gugulife.presenter.ForgetPresenter_Factory;
import com.fenrazo.gugulife.presenter.LoginPresenter;
import com.fenrazo.gugulife.presenter.LoginPresenter_Factory;
import com.fenrazo.gugulife.presenter.ResignPresenter;
import com.fenrazo.gugulife.presenter.ResignPresenter_Factory;
import com.fenrazo.gugulife.presenter.TaskPresenter;
import com.fenrazo.gugulife.presenter.TaskPresenter_Factory;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

/**
 * Component for HttpComPonent. Nothing is scoped: every injection builds a new presenter, and every
 * presenter gets its APIs from new calls to the module.
 */
public final class DaggerHttpComPonent implements HttpComPonent {
  /**
   * Passed to every API factory below as the source of the client builder, so it is assigned first
   * in initialize.
   */
  private Provider<OkHttpClient.Builder> OkHttpProvider;

  private Provider<LoginApi> provideLoginApiProvider;

  /**
   * Shared by the Login, Forget, Resign and Addtask presenters, which all request SMS codes.
   */
  private Provider<SmscodeApi> provideSmscodeApiProvider;

  private Provider<LoginPresenter> loginPresenterProvider;

  private MembersInjector<LoginActivity> loginActivityMembersInjector;

  private Provider<ForgetApi> provideForgetApiProvider;

  private Provider<ForgetPresenter> forgetPresenterProvider;

  private MembersInjector<ForgetActivity> forgetActivityMembersInjector;

  private Provider<ResignApi> provideResignApiProvider;

  /**
   * Used by three injectors: ResignActivity, ResetActivity and VerificationCodeActivity all
   * receive a ResignPresenter.
   */
  private Provider<ResignPresenter> resignPresenterProvider;

  private MembersInjector<ResignActivity> resignActivityMembersInjector;

  private Provider<TaskApi> provideTaskApiProvider;

  private Provider<TaskPresenter> taskPresenterProvider;

  private MembersInjector<TaskActivity> taskActivityMembersInjector;

  /**
   * No presenter provider of its own; it is built from resignPresenterProvider.
   */
  private MembersInjector<ResetActivity> resetActivityMembersInjector;

  private Provider<AdressApi> provideAdressApiProvider;

  private Provider<AdressPresenter> adressPresenterProvider;

  private MembersInjector<AdressActivity> adressActivityMembersInjector;

  /**
   * Also built from resignPresenterProvider, like resetActivityMembersInjector.
   */
  private MembersInjector<VerificationCodeActivity> verificationCodeActivityMembersInjector;

  private Provider<AddtaskApi> provideAddtaskApiProvider;

  /**
   * Carries both the Addtask API and the SMS API, and serves only FinishActivity.
   */
  private Provider<AddtaskPresenter> addtaskPresenterProvider;

  private MembersInjector<FinishActivity> finishActivityMembersInjector;

  /**
   * Only Builder.build calls this, after making sure httpModule is set; the assert is checked only
   * when assertions are enabled.
   */
  private DaggerHttpComPonent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  /**
   * FinishActivity calls builder().build() inside its inject(), so each call makes a fresh
   * component with a fresh provider chain.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * The unchecked warning comes from the generic MembersInjectors.noOp() calls below.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Must come before every API provider, because each one captures this provider when it is
    // created.
    this.OkHttpProvider = HttpModule_OkHttpFactory.create(builder.httpModule);

    this.provideLoginApiProvider =
        HttpModule_ProvideLoginApiFactory.create(builder.httpModule, OkHttpProvider);

    this.provideSmscodeApiProvider =
        HttpModule_ProvideSmscodeApiFactory.create(builder.httpModule, OkHttpProvider);

    // noOp means the presenter gets nothing beyond its constructor arguments; the factory passes
    // the login and SMS API providers in that order.
    this.loginPresenterProvider =
        LoginPresenter_Factory.create(
            MembersInjectors.<LoginPresenter>noOp(),
            provideLoginApiProvider,
            provideSmscodeApiProvider);

    // Each injectMembers asks loginPresenterProvider for a presenter, which with no scoping is a
    // new LoginPresenter every time.
    this.loginActivityMembersInjector =
        LoginActivity_MembersInjector.create(loginPresenterProvider);

    this.provideForgetApiProvider =
        HttpModule_ProvideForgetApiFactory.create(builder.httpModule, OkHttpProvider);

    this.forgetPresenterProvider =
        ForgetPresenter_Factory.create(
            MembersInjectors.<ForgetPresenter>noOp(),
            provideForgetApiProvider,
            provideSmscodeApiProvider);

    this.forgetActivityMembersInjector =
        ForgetActivity_MembersInjector.create(forgetPresenterProvider);

    this.provideResignApiProvider =
        HttpModule_ProvideResignApiFactory.create(builder.httpModule, OkHttpProvider);

    this.resignPresenterProvider =
        ResignPresenter_Factory.create(
            MembersInjectors.<ResignPresenter>noOp(),
            provideResignApiProvider,
            provideSmscodeApiProvider);

    this.resignActivityMembersInjector =
        ResignActivity_MembersInjector.create(resignPresenterProvider);

    this.provideTaskApiProvider =
        HttpModule_ProvideTaskApiFactory.create(builder.httpModule, OkHttpProvider);

    // TaskPresenter takes only the task API, with no SMS provider.
    this.taskPresenterProvider =
        TaskPresenter_Factory.create(
            MembersInjectors.<TaskPresenter>noOp(), provideTaskApiProvider);

    this.taskActivityMembersInjector = TaskActivity_MembersInjector.create(taskPresenterProvider);

    // ResetActivity reuses the registration presenter, so it gets resignPresenter and yzmPresenter
    // calls.
    this.resetActivityMembersInjector =
        ResetActivity_MembersInjector.create(resignPresenterProvider);

    this.provideAdressApiProvider =
        HttpModule_ProvideAdressApiFactory.create(builder.httpModule, OkHttpProvider);

    this.adressPresenterProvider =
        AdressPresenter_Factory.create(
            MembersInjectors.<AdressPresenter>noOp(), provideAdressApiProvider);

    this.adressActivityMembersInjector =
        AdressActivity_MembersInjector.create(adressPresenterProvider);

    // Same reuse as ResetActivity: a ResignPresenter from resignPresenterProvider.
    this.verificationCodeActivityMembersInjector =
        VerificationCodeActivity_MembersInjector.create(resignPresenterProvider);

    this.provideAddtaskApiProvider =
        HttpModule_ProvideAddtaskApiFactory.create(builder.httpModule, OkHttpProvider);

    // The SMS provider is what lets FinishActivity call yzmPresenter with type 4.
    this.addtaskPresenterProvider =
        AddtaskPresenter_Factory.create(
            MembersInjectors.<AddtaskPresenter>noOp(),
            provideAddtaskApiProvider,
            provideSmscodeApiProvider);

    this.finishActivityMembersInjector =
        FinishActivity_MembersInjector.create(addtaskPresenterProvider);
  }

  /**
   * Fills the activity's injectable members from its injector; until this runs, those members stay
   * unset.
   */
  @Override
  public void inject(LoginActivity loginActivity) {
    loginActivityMembersInjector.injectMembers(loginActivity);
  }

  @Override
  public void inject(ForgetActivity forgetActivity) {
    forgetActivityMembersInjector.injectMembers(forgetActivity);
  }

  @Override
  public void inject(ResignActivity resignActivity) {
    resignActivityMembersInjector.injectMembers(resignActivity);
  }

  @Override
  public void inject(TaskActivity taskActivity) {
    taskActivityMembersInjector.injectMembers(taskActivity);
  }

  @Override
  public void inject(ResetActivity resetActivity) {
    resetActivityMembersInjector.injectMembers(resetActivity);
  }

  @Override
  public void inject(AdressActivity adressActivity) {
    adressActivityMembersInjector.injectMembers(adressActivity);
  }

  @Override
  public void inject(VerificationCodeActivity verificationCodeActivity) {
    verificationCodeActivityMembersInjector.injectMembers(verificationCodeActivity);
  }

  @Override
  public void inject(FinishActivity finishActivity) {
    finishActivityMembersInjector.injectMembers(finishActivity);
  }

  /**
   * Holds the one optional input, the module; each Builder is made through builder() because the
   * constructor is private.
   */
  public static final class Builder {
    private HttpModule httpModule;

    private Builder() {}

    /**
     * Without a module given through httpModule(...), a new HttpModule is made here.
     */
    public HttpComPonent build() {
      if (httpModule == null) {
        this.httpModule = new HttpModule();
      }
      return new DaggerHttpComPonent(this);
    }

    /**
     * A null module throws from checkNotNull at once; a second call replaces the first module, and
     * returning this allows chaining into build().
     */
    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
