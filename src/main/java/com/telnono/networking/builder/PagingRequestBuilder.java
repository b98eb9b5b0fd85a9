/*
 * Fluent builder for paged list requests: callers supply Gson, a request function of offset and
 * limit, a DTO-to-result converter, and optionally a per-item modifier and a stop rule, then fetch
 * one page, everything in one request, or all pages in turn. Each page request is composed through
 * RxRetrofitUtils, and its results are converted and modified item by item and gathered into a
 * list. The all-pages path blocks on each page before requesting the next, so pages arrive in
 * order on the io scheduler.
 */
package com.telnono.networking.builder;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.telnono.commons.rx.Func;
import com.telnono.commons.rx.Func2;
import com.telnono.commons.utils.RxUtils;
import com.telnono.model.remote.response.AbstractPagingResponse;
import com.telnono.networking.utils.RxRetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

import timber.log.Timber;

@SuppressWarnings("unused")
public final class PagingRequestBuilder<DTO, RESULT> {

    private Gson gson;
    private Func<List<RESULT>, Boolean> stopFunc;
    private Func2<Integer, Integer, Observable<Response<AbstractPagingResponse<DTO>>>> networkRequest;
    private Function<DTO, RESULT> dtoToTo;
    private Consumer<RESULT> modify;

    /**
     * Replaces a missing modify in validateAndPrepare, so doOnNext always has a consumer.
     */
    private final Consumer<RESULT> emptyConsumer = (item) -> {};

    public PagingRequestBuilder<DTO, RESULT> withGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public PagingRequestBuilder<DTO, RESULT> withRequest(Func2<Integer, Integer, Observable<Response<AbstractPagingResponse<DTO>>>> networkRequest) {
        this.networkRequest = networkRequest;
        return this;
    }

    public PagingRequestBuilder<DTO, RESULT> doConvert(Function<DTO, RESULT> dtoToTo) {
        this.dtoToTo = dtoToTo;
        return this;
    }

    public PagingRequestBuilder<DTO, RESULT> doModify(Consumer<RESULT> modify) {
        this.modify = modify;
        return this;
    }

    public PagingRequestBuilder<DTO, RESULT> doStopReason(Func<List<RESULT>, Boolean> stopFunc) {
        this.stopFunc = stopFunc;
        return this;
    }

    @CheckResult
    @NonNull
    public Observable<List<RESULT>> executeAllPages(int limit) {
        return executeAllPagesInner(limit)
                .subscribeOn(Schedulers.io());
    }

    @CheckResult
    @NonNull
    public Single<List<RESULT>> executeAllPagesConcat(int limit) {
        // Pages are flattened into one list in page order; for limit 50 with pages of 50, 50 and 0
        // items it holds 100.
        return executeAllPagesInner(limit)
                .subscribeOn(Schedulers.io())
                .flatMap(Observable::fromIterable)
                .toList();
    }

    @CheckResult
    @NonNull
    private Observable<List<RESULT>> executeAllPagesInner(int limit) {
        return Observable.create(emitter -> {
            // Pages count from zero and executePage multiplies by limit, so page 2 with limit 50
            // starts at offset 100.
            int page = 0;
            boolean lastResponseIsNotEmpty = true;
            try {
                while (lastResponseIsNotEmpty) {
                    Single<List<RESULT>> listSingle = executePage(page, limit);
                    // Waiting here keeps requests strictly one after another; the subscribeOn in
                    // both public callers keeps this loop off the subscribing thread.
                    List<RESULT> ret = listSingle.blockingGet();

                    // Every fetched page is emitted before the stop check, including the final
                    // empty one.
                    emitter.onNext(ret);

                    if (stopFunc != null) {
                        // With a stop rule, emptiness is never checked, so the loop ends only when
                        // the rule returns true.
                        if (stopFunc.invoke(ret)) {

                            break;
                        }
                    } else lastResponseIsNotEmpty = !ret.isEmpty();

                    page++;
                }

                emitter.onComplete();
            } catch (Throwable e) {
                // Any failure is logged and passed on to subscribers as an error.
                Timber.e(e, "Paging failed");
                if (!emitter.isDisposed()) {
                    emitter.onError(e);
                }
            }
        });
    }

    @CheckResult
    @NonNull
    public Single<List<RESULT>> executePage(int page, int limit) {
        // Throws synchronously, before any Single exists, when gson, request or converter is
        // missing.
        validateAndPrepare();

        return createGetServerObservable(new Integer(page * limit), limit);
    }

    //Request server part
    @CheckResult
    private Single<List<RESULT>> createGetServerObservable(Integer offset, Integer limit) {
        try {
            // The response body's results are converted and passed to modify one by one, then
            // collected; an exception while building the chain is rethrown wrapped in a
            // RuntimeException.
            return networkRequest
                    .invoke(offset, limit)
                    .compose(RxRetrofitUtils.<AbstractPagingResponse<DTO>>composeRetrofitCall(gson))
                    .flatMap(response ->
                            Observable.fromIterable(response.body().getResults())
                                    .map(dto -> dtoToTo.apply(dto))
                    )
                    .doOnNext(modify)
                    .compose(RxUtils.applySchedulersIo())
                    .toList();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @CheckResult
    @NonNull
    public Single<List<RESULT>> executeAll() {
        validateAndPrepare();

        // A single request from offset zero with the largest int as limit, with no paging loop.
        return createGetServerObservable(new Integer(0), Integer.MAX_VALUE);
    }

    private void validateAndPrepare() {
        if(gson == null) {
            throw new RuntimeException("No GSON found");
        }
        if(networkRequest == null) {
            throw new RuntimeException("No network request");
        }
        if(dtoToTo == null) {
            throw new RuntimeException("No DTO conversion");
        }
        if(modify == null) {
            modify = emptyConsumer;
        }
    }
}
