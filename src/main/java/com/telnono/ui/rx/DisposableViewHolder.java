/*
 * Lets a RecyclerView view holder own the Rx subscriptions for the item it currently shows and
 * drop all of them when it is rebound or disposed.
 */
package com.telnono.ui.rx;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telnono.commons.utils.RxUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

/**
 * {@link RecyclerView.ViewHolder} extension for disposables.
 */

public class DisposableViewHolder
        extends RecyclerView.ViewHolder
        implements Disposable {

    /**
     * Null until resetDisposables runs and null again after dispose. register needs it to be
     * non-null, so resetDisposables must come first.
     */
    private CompositeDisposable disposables;


    public DisposableViewHolder(View view) {
        super(view);
    }


    /**
     * Prepare disposables for setup of new content. Usually will be called while binding view.
     */
    public void resetDisposables() {
        Timber.d("Resetting disposables");
        RxUtils.dispose(disposables);
        // A new composite is created because the old one has just been disposed and cannot hold
        // new work.
        disposables = new CompositeDisposable();
    }


    public void register(Disposable disposable) {
        disposables.add(disposable);
    }

    @Override
    public void dispose() {
        RxUtils.dispose(disposables);
        disposables = null;
    }

    @Override
    public boolean isDisposed() {
        // Reports disposed both before the first reset and after dispose.
        return disposables == null || disposables.isDisposed();
    }
}
