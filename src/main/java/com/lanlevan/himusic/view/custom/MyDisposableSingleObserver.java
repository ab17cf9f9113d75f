/*
 * A Single observer that ignores successful results and prints the stack trace of any error.
 */
package com.lanlevan.himusic.view.custom;

import io.reactivex.observers.DisposableSingleObserver;

public class MyDisposableSingleObserver<T> extends DisposableSingleObserver<T> {
    @Override
    public void onSuccess(@io.reactivex.annotations.NonNull T t) {}

    @Override
    public void onError(@io.reactivex.annotations.NonNull Throwable e) {
        e.printStackTrace();
    }
}
