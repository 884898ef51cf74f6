package com.fenrazo.gugulife.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import javax.inject.Inject;

/**
 * Base of the screens that talk to the server through a Dagger-injected presenter. onCreate sets
 * the layout from getContentLayout(), lets the subclass inject itself, and attaches the screen to
 * its presenter, all before the subclass's own onCreate code runs.
 */
public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    @Inject
    protected P mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayout());
        inject();
        mPresenter.attachView(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

    public abstract int getContentLayout();

    public abstract void inject();
}
