package com.telnono.commons.utils;

import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Optional;

import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Utilities and common {@link FlowableTransformer} holder
 */
public final class RxUtils {

    /**
     * Upper bound on resubscriptions after a failure. The retry chain pairs each error with one of
     * the numbers 1..MAX_RETRIES + 1, and the last number passes the error on, so at most three
     * retries follow the first attempt.
     */
    public static final int MAX_RETRIES = 3;
    /**
     * Base of the exponential retry delay, in seconds. Retry n waits BASE_RETRY_DELAY^n seconds,
     * so 2, 4 and then 8 s.
     */
    public static final int BASE_RETRY_DELAY = 2;
    /**
     * Seconds the timeout operator waits for the first item and then between items.
     */
    public static final int REQUEST_TIMEOUT = 15;

    private RxUtils() {
        //Preventing instantiation
    }

    /**
     * Disposes {@link Disposable} if it is not null and not disposed yet
     *
     * @param disposables - disposables to dispose
     */
    public static void dispose(Disposable... disposables) {
        // Null entries are skipped, but a null array itself throws a NullPointerException when
        // iterated.
        for (Disposable disposable : disposables) {
            if (disposable != null && !disposable.isDisposed()) {
                disposable.dispose();
            }
        }
    }

    /**
     * Adds common network error handling to observable
     *
     * @param <T> - item type
     * @return - transformer
     */
    public static <T> ObservableTransformer<T, T> applyNetworkRetriesAndTimeouts() {
        // The timeout sits before the retries, so a timeout error is retried like any other
        // failure. Each resubscription also starts a fresh 15 s window.
        return observable -> observable
                .timeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .compose(applyNetworkRetries());
    }

    /**
     * Applies scheduling for database UI queries
     *
     * @param <T> - type of object
     * @return flowable transformer
     */
    public static <T> FlowableTransformer<T, T> applyDbUiSchedulers(String tag) {
        // "received" logs every raw emission, while "executed" logs only items that differ from
        // the previous one by equals(). An unchanged query result is therefore never delivered
        // twice in a row.
        return flowable -> flowable
                .doOnNext(t -> Timber.v("DB_QUERY_LOG_UI: %s - received", tag))
                .subscribeOn(AdvancedSchedulers.dbUi())
                .observeOn(Schedulers.computation())
                .distinctUntilChanged()
                .doOnNext(t -> Timber.v("DB_QUERY_LOG_UI: %s - executed", tag));
    }

    /**
     * Applies scheduling for database queries
     *
     * @param <T> - type of object
     * @return flowable transformer
     */
    public static <T> FlowableTransformer<T, T> applyDbSchedulers(String tag) {
        // Same pipeline as the UI variant, but the query runs on the db scheduler.
        return flowable -> flowable
                .doOnNext(t -> Timber.v("DB_QUERY_LOG: %s - received", tag))
                .subscribeOn(AdvancedSchedulers.db())
                .observeOn(Schedulers.computation())
                .distinctUntilChanged()
                .doOnNext(t -> Timber.v("DB_QUERY_LOG: %s - executed", tag));
    }

    /**
     * Adds retries with exponential delay to network request
     *
     * @param <T> - item type
     * @return - transformer
     */
    public static <T> ObservableTransformer<T, T> applyNetworkRetries() {
        // The n-th error is zipped with retry number n, which picks the 2^n second timer. Each
        // timer emission resubscribes to the source.
        return observable -> observable.retryWhen(errors -> errors
                //Log error
                .doOnNext(e -> Timber.e(e, "Request failed"))
                //Limit to max tries; the range values are passed on as retry numbers
                .zipWith(Observable.range(1, MAX_RETRIES + 1), (e, retryCount) -> retryCount > MAX_RETRIES
                        ? Observable.<Long>error(e) : getRetryTimer(retryCount))
                //And flat map them to actual network retry via timer (delay)
                .flatMap(timer -> timer)
                .doOnNext(i -> Timber.w("Trying to retry request")));
    }

    /***
     * Debug method which prints the current thread for every emitted item.
     * @param <T> - type of object
     * @return - transformer.
     */
    @SuppressWarnings("unused")
    public static <T> FlowableTransformer<T, T> printThread() {
        return observable -> observable
                .doOnNext(o -> Timber.v("FLOWTHREAD: %s", Thread.currentThread().getName()));
    }

    /**
     * Maps an empty list to Optional.empty(). Otherwise it maps the list to its first element, and
     * any later elements are dropped.
     */
    public static <T> FlowableTransformer<List<T>, Optional<T>> unlistFirst() {
        return indexableFlowable -> indexableFlowable.map(items -> {
            if (!items.isEmpty()) {
                return Optional.create(items.get(0));
            }

            return Optional.empty();
        });
    }

    /**
     * An empty list throws inside map, which ends the flowable with an IllegalStateException.
     */
    public static <T> FlowableTransformer<List<T>, T> unlistFirstOrThrow() {
        return indexableFlowable -> indexableFlowable.map(items -> {
            if (!items.isEmpty()) {
                return items.get(0);
            }

            throw new IllegalStateException("Empty list");
        });
    }

    /**
     * Returns 2^step timer (waits exponentially) for retry requests
     *
     * @param step - step (current retry number)
     * @return - observable which waits
     */
    public static Observable<Long> getRetryTimer(int step) {
        // Math.pow returns a double that is cast to long. Step 1 gives 2 s, step 2 gives 4 s and
        // step 3 gives 8 s.
        return Observable.timer((long) Math.pow(BASE_RETRY_DELAY, step), TimeUnit.SECONDS);
    }

    /**
     * Applies io schedulers to subscribe on and {@link AndroidSchedulers#mainThread()} to observe
     *
     * @param <T> - type of object
     * @return observable transformer
     */
    public static <T> ObservableTransformer<T, T> applySchedulersIo() {
        // Subscription work runs on the io pool, and results are delivered on the Android main
        // thread.
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds lifecycle logging to complex rx chains
     *
     * @param <T> - type of object
     * @return observable debug monitoring transformer
     */
    public static <T> ObservableTransformer<T, T> applyDebugMonitoring(String tag) {
        // doOnTerminate sits upstream of doOnComplete and doOnError, so "Terminated" is logged
        // before "Completed" or "error". A disposal logs only "Disposed".
        return observable -> observable
                .doOnSubscribe(disposable -> Timber.d("%s: Subscribed", tag))
                .doOnTerminate(() -> Timber.d("%s: Terminated", tag))
                .doOnDispose(() -> Timber.d("%s: Disposed", tag))
                .doOnComplete(() -> Timber.d("%s: Completed", tag))
                .doOnNext(o -> Timber.d("%s: onNext item: %s", tag, o))
                .doOnError(e -> Timber.e(e, "%s: error", tag));
    }
}
