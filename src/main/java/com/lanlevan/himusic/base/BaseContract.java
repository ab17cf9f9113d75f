/*
 * Presenters get a view through attachView and drop it through detachView.
 */
package com.lanlevan.himusic.base;

public interface BaseContract {
    interface BasePresenter<T> {

        void attachView(T view);

        void detachView();
    }

    interface BaseView {

    }

}
