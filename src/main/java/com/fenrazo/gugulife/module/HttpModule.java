/*
 * Dagger module that provides the network wrappers. Each provider method takes a builder from
 * OkHttp(), builds a Retrofit through retrofit(), creates its service interface and passes it to
 * the wrapper's static getter. LoginApi's getter keeps its first instance, so later
 * provideLoginApi calls return that instance and drop the newly built service.
 */
package com.fenrazo.gugulife.module;

import com.fenrazo.gugulife.net.AddtaskApi;
import com.fenrazo.gugulife.net.AddtaskApiService;
import com.fenrazo.gugulife.net.AdressApi;
import com.fenrazo.gugulife.net.AdressApiService;
import com.fenrazo.gugulife.net.ForgetApi;
import com.fenrazo.gugulife.net.ForgetApiService;
import com.fenrazo.gugulife.net.LoginApi;
import com.fenrazo.gugulife.net.LoginApiService;
import com.fenrazo.gugulife.net.ResignApi;
import com.fenrazo.gugulife.net.ResignApiService;
import com.fenrazo.gugulife.net.SmscodeApi;
import com.fenrazo.gugulife.net.SmscodeApiService;
import com.fenrazo.gugulife.net.TaskApi;
import com.fenrazo.gugulife.net.TaskApiService;

import dagger.Module;
import dagger.Provides;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Network objects for the presenters. Every API is a Retrofit service on Api.BASE_URL with Gson
 * bodies and RxJava2 Observables, handed to its wrapper class.
 */
@Module
public class HttpModule {

    /**
     * Not scoped, so each injection gets a new, default builder. No interceptors or timeouts are
     * set here.
     */
    @Provides
    OkHttpClient.Builder OkHttp() {
        return new OkHttpClient.Builder();
    }

    /**
     * Every call builds a new client and a new Retrofit before the getter runs.
     */
    @Provides
    LoginApi provideLoginApi(OkHttpClient.Builder builder) {
        return LoginApi.getLoginApi(retrofit(builder).create(LoginApiService.class));
    }

    @Provides
    ForgetApi provideForgetApi(OkHttpClient.Builder builder) {
        return ForgetApi.getForgetApi(retrofit(builder).create(ForgetApiService.class));
    }

    @Provides
    ResignApi provideResignApi(OkHttpClient.Builder builder) {
        return ResignApi.getResignApi(retrofit(builder).create(ResignApiService.class));
    }

    @Provides
    SmscodeApi provideSmscodeApi(OkHttpClient.Builder builder) {
        return SmscodeApi.getSmscodeApi(retrofit(builder).create(SmscodeApiService.class));
    }

    @Provides
    TaskApi provideTaskApi(OkHttpClient.Builder builder) {
        return TaskApi.getTaskApi(retrofit(builder).create(TaskApiService.class));
    }

    @Provides
    AdressApi provideAdressApi(OkHttpClient.Builder builder) {
        return AdressApi.getAdressApi(retrofit(builder).create(AdressApiService.class));
    }

    @Provides
    AddtaskApi provideAddtaskApi(OkHttpClient.Builder builder) {
        return AddtaskApi.getAddtaskApi(retrofit(builder).create(AddtaskApiService.class));
    }

    /**
     * Builds a new Retrofit and a new OkHttpClient on each call. Nothing is cached or shared
     * between the providers in this module.
     */
    private static Retrofit retrofit(OkHttpClient.Builder builder) {
        return new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }
}
