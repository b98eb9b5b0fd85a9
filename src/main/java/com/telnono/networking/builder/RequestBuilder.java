/*
 * Fluent builder for one network call: callers supply Gson, a callable producing the Retrofit
 * response Observable and a converter from the body, plus an optional modifier and before and
 * after actions. execute checks the required parts, swaps unset optional ones for no-ops so the
 * chain needs no null checks, and returns a Single holding the first converted result.
 */
package com.telnono.networking.builder;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.telnono.commons.utils.RxUtils;
import com.telnono.networking.utils.RxRetrofitUtils;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.Callable;

import retrofit2.Response;

import timber.log.Timber;

@SuppressWarnings("unused")
public class RequestBuilder<DTO, RESULT> {
    /**
     * Shared no-op used for unset before and after actions.
     */
    private static final Action EMPTY_ACTION = () -> {};

    private Gson gson;
    private Callable<Observable<Response<DTO>>> networkRequest;
    private Function<DTO, RESULT> dtoToTo;
    private Consumer<RESULT> modify;
    private Action afterAction;
    private Action beforeAction;

    private final Consumer<RESULT> emptyConsumer = (item) -> {};

    public RequestBuilder<DTO, RESULT> withGson(Gson gson) {
        this.gson = gson;
        return this;
    }

    public RequestBuilder<DTO, RESULT> withRequest(Callable<Observable<Response<DTO>>> networkRequest) {
        this.networkRequest = networkRequest;
        return this;
    }

    public RequestBuilder<DTO, RESULT> doConvert(Function<DTO, RESULT> dtoToTo) {
        this.dtoToTo = dtoToTo;
        return this;
    }

    public RequestBuilder<DTO, RESULT> doModify(Consumer<RESULT> modify) {
        this.modify = modify;
        return this;
    }

    public RequestBuilder<DTO, RESULT> withEndAction(Action afterAction) {
        this.afterAction = afterAction;
        return this;
    }

    public RequestBuilder<DTO, RESULT> withBeforeAction(Action beforeAction) {
        this.beforeAction = beforeAction;
        return this;
    }

    @CheckResult
    @NonNull
    public Single<RESULT> execute() {
        // Missing required parts throw right here, synchronously, before any Single is built.
        if(gson == null) {
            throw new RuntimeException("No GSON found");
        }
        if(networkRequest == null) {
            throw new RuntimeException("No network request");
        }
        if(dtoToTo == null) {
            throw new RuntimeException("No DTO conversion");
        }

        // Defaults are written into the fields, so a later execute on the same builder keeps them.
        if(modify == null) {
            modify = emptyConsumer;
        }
        if(afterAction == null) {
            afterAction = EMPTY_ACTION;
        }
        if(beforeAction == null) {
            beforeAction = EMPTY_ACTION;
        }

        return createGetServerObservable();
    }

    //Request server part
    @CheckResult
    private Single<RESULT> createGetServerObservable() {
        try {
            // call() runs inside execute, on the calling thread, not at subscription. beforeAction
            // then runs when the chain is subscribed, the converter receives the response body,
            // afterAction runs after each modified result, errors are logged, and firstOrError
            // keeps the first result, turning an empty stream into a NoSuchElementException error.
            return networkRequest
                    .call()
                    .doOnSubscribe(disposable -> beforeAction.run())
                    .compose(RxRetrofitUtils.<DTO>composeRetrofitCall(gson))
                    .map(dto -> dtoToTo.apply(dto.body()))
                    .doOnNext(modify)
                    .doOnNext(res -> afterAction.run())
                    .compose(RxUtils.applySchedulersIo())
                    .doOnError(e -> Timber.e(e, "Request failed"))
                    .firstOrError();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
