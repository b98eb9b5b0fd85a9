/*
 * Base MVI activity that is also a Disposable: subclasses hand their subscriptions to register,
 * and every one still held is disposed together when the activity is destroyed.
 */
package com.telnono.commons.mvi;

import com.hannesdorfmann.mosby3.mvi.MviActivity;
import com.hannesdorfmann.mosby3.mvi.MviPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class DisposableMviActivity<V extends MvpView, P extends MviPresenter<V, ?>> extends MviActivity<V, P> implements Disposable {
    private CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Once onDestroy has disposed the composite, RxJava disposes anything added to it at once
     * instead of keeping it.
     */
    public void register(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    public void unregister(Disposable disposable) {
        compositeDisposable.remove(disposable);
    }

    @Override
    public void dispose() {
        compositeDisposable.dispose();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dispose();
    }

    @Override
    public boolean isDisposed() {
        return compositeDisposable.isDisposed();
    }
}
