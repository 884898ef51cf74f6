package com.fenrazo.gugulife.base;

/**
 * Holds the view a presenter reports to. BaseActivity attaches it in onCreate and detaches it in
 * onDestroy.
 */
public class BasePresenter<V> {
    protected V mView;

    public void attachView(V view) {
        this.mView = view;
    }

    public void detachView() {
        this.mView = null;
    }
}
