/*
 * Mosby MVI presenter that adds a group of disposables and a queue of view actions that both live
 * for one attachment. attachView rebuilds both and then runs prepare and bindGlobal before the
 * base attach; detachView disposes them. onView pushes an action into the relay, and the relay
 * runs it on the main thread against the attached view.
 */
package com.telnono.commons.mvi;

import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby3.mvi.MviBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.rx.FuncVoid;
import com.telnono.commons.rx.Unit;
import com.telnono.commons.utils.RxUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import timber.log.Timber;

public abstract class MviExtendedPresenter<V extends MvpView, I> extends MviBasePresenter<V, I>
{
    private CompositeDisposable extendedDisposables;
    private final PublishRelay<FuncVoid<V>> viewInteraction = PublishRelay.create();
    private V view;

    @Override
    public void attachView(@NonNull V view)
    {
        this.view = view;

        RxUtils.dispose(extendedDisposables);
        extendedDisposables = new CompositeDisposable();

        // Each action runs in its own inner flatMap stream, so an exception from one is logged and
        // turned into Unit without ending the relay subscription for later actions.
        extendedDisposables.add(viewInteraction.observeOn(AndroidSchedulers.mainThread())
                .flatMap(interaction -> Observable.just(interaction)
                        .doOnNext(current -> {
                            // Reads the field rather than the attachView argument, so a null view
                            // skips the action instead of failing.
                            if (this.view != null)
                                current.invoke(this.view);
                        })
                        .map(current -> Unit.DEFAULT)
                        .doOnError(e -> Timber.e(e, "Failed on view action calling"))
                        .onErrorReturnItem(Unit.DEFAULT)
                )
                .subscribe()
        );

        Timber.v("Preparing");
        prepare();
        Timber.v("Binding globals");
        bindGlobal();
        Timber.v("Attaching view");
        super.attachView(view);
    }

    /**
     * Valid only between attachView and detachView; outside that span the container is null.
     */
    public void register(Disposable disposable)
    {
        extendedDisposables.add(disposable);
    }

    public void unregister(Disposable disposable)
    {
        extendedDisposables.remove(disposable);
    }

    @Override
    public void detachView(boolean retainInstance)
    {
        super.detachView(retainInstance);
        view = null;

        RxUtils.dispose(extendedDisposables);
        extendedDisposables = null;

        Timber.v("Detaching view and disposables");
    }

    public void prepare()
    {

    }

    public void bindGlobal()
    {

    }

    @Override
    protected void bindIntents()
    {

    }

    public void onView(FuncVoid<V> action)
    {
        // PublishRelay stores nothing, so an action sent while no view is attached is lost.
        viewInteraction.accept(action);
    }
}
