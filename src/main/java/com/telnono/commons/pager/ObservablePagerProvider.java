/*
 * Pages a countable source into a list that holds only its last `limit` items, with null
 * placeholders that are filled as the UI reports which windows it shows. observe starts a pipeline
 * that reruns on each outer or inner invalidation. Each run recounts the source, sets the limit
 * and rebuilds the cache, then turns every window report into rounded, merged windows that are
 * still unloaded, loads them through sourceCall and publishes a copy of the cache. Windows near
 * the top of the cache trigger another run, which grows the limit step by step until the whole
 * source fits.
 */
package com.telnono.commons.pager;

import android.support.annotation.CheckResult;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;
import com.telnono.commons.debug.TimedDebug;
import com.telnono.commons.rx.AdvancedSchedulers;
import com.telnono.commons.rx.Call;
import com.telnono.commons.rx.Func2;
import com.telnono.commons.rx.Unit;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import timber.log.Timber;

public class ObservablePagerProvider<T> implements Disposable
{
    /**
     * Growth step of the cached tail; a reported window within this distance of the cache top
     * grows the limit, and one within half of it requests a new run.
     */
    public static final int LIMIT_BASE_STEP = 100;
    public static final int WINDOW_STEP = 20;
    public static final int MIN_UPDATE_INTERVAL = 32;

    /**
     * Lock taken where the cache is rebuilt and where limit and limitReached are read or changed,
     * since these steps run on different schedulers.
     */
    private final Object syncPager = new Object();

    private CompositeDisposable compositeDisposable;
    private final BehaviorRelay<List<T>> resultRelay = BehaviorRelay.create();
    /**
     * BehaviorRelay, so each new run starts from the latest report the UI sent.
     */
    private final BehaviorRelay<RecyclerWindowReport> windowRelay = BehaviorRelay.create();

    private final Flowable<Unit> invalidationTrigger;
    /**
     * Called with an absolute source index and an item count; it may return fewer items than asked
     * for, and the load loop allows for that.
     */
    private final Func2<Integer, Integer, List<T>> sourceCall;
    private final Call<Integer> countCall;
    /**
     * Read only on a run that starts with activeCount at zero, to seed the limit.
     */
    final Call<Integer> initialLimitCall;
    /**
     * Receives the current run's cache and the shifted windows, and returns the windows to load
     * before rounding and merging.
     */
    private final Func2<List<T>, List<ObservedWindow>, List<ObservedWindow>> windowPostprocessor;

    /**
     * Fired by the pipeline itself when the UI nears the cache top, forcing a run that may grow
     * the limit.
     */
    private PublishRelay<Unit> innerInvalidation = PublishRelay.create();
    /**
     * Cache of the newest run; an older run compares its own cache against this one to learn that
     * it has been replaced.
     */
    private List<T> cachedArray;
    private int activeCount = 0;
    private int limit = LIMIT_BASE_STEP;
    /**
     * Set once the limit covers the whole source; it stops the near-top run requests.
     */
    private boolean limitReached;

    public ObservablePagerProvider(Flowable<Unit> invalidationTrigger,
                                   Call<Integer> countCall,
                                   Call<Integer> initialLimitCall,
                                   Func2<Integer, Integer, List<T>> sourceCall,
                                   Func2<List<T>, List<ObservedWindow>, List<ObservedWindow>> windowPostprocessor
    )
    {
        this.invalidationTrigger = invalidationTrigger;
        this.countCall = countCall;
        this.initialLimitCall = initialLimitCall;
        this.sourceCall = sourceCall;
        this.windowPostprocessor = windowPostprocessor;

        // Seeds the relay, so the first run has a report to start from before the UI sends one.
        windowRelay.accept(new RecyclerWindowReport(0, Collections.emptyList()));
    }

    private void init()
    {
        // startWith runs a first pass at once; throttleLast folds triggers that come within
        // MIN_UPDATE_INTERVAL into one run, and switchMap drops the previous run's window stream
        // when a new run begins.
        compositeDisposable.add(invalidationTrigger
                .toObservable()
                .mergeWith(innerInvalidation)
                .throttleLast(MIN_UPDATE_INTERVAL, TimeUnit.MILLISECONDS)
                .startWith(Unit.DEFAULT)
                .subscribeOn(AdvancedSchedulers.dbUi())
                .switchMap(onText -> {
                    // Each reload loads into only the cache it built: a pass of the previous reload
                    // still running would otherwise fill and publish this one's empty cache, and
                    // rows on screen would turn back into placeholders.
                    AtomicReference<List<T>> passCache = new AtomicReference<>();
                    AtomicInteger passOffset = new AtomicInteger();
                    // RecyclerWindowReport does not override equals, so distinctUntilChanged
                    // compares by reference and every report given to updateWindows passes.
                    return windowRelay.distinctUntilChanged()
                        .doOnSubscribe(s -> {
                            TimedDebug.startSplit("OPP_INIT");

                            // Also true when the previous run counted zero items, so a source that
                            // was empty is seeded again from initialLimitCall.
                            boolean firstRun = activeCount == 0;

                            if (firstRun)
                            {
                                // At least LIMIT_BASE_STEP; expandLimitIfNeeded shrinks it to a
                                // source that holds fewer items.
                                limit = Math.max(LIMIT_BASE_STEP, initialLimitCall.call());
                            }

                            activeCount = countCall.call();

                            synchronized (syncPager)
                            {
                                // Must follow the recount: it cuts the limit to the count, or
                                // grows it when the last report sat near the cache top.
                                expandLimitIfNeeded(firstRun);

                                TimedDebug.addSplit("OPP_INIT", "Cached request");
                                int count = Math.min(activeCount, limit);
                                // Every slot starts as null, which excludeLoadedWindows reads as
                                // not yet loaded.
                                cachedArray = new ArrayList<>(Collections.nCopies(count, null));
                                passCache.set(cachedArray);
                                // Example: 350 items and limit 100 give a 100-slot cache and an
                                // offset of 250, so slot 0 holds source item 250.
                                passOffset.set(activeCount - limit);
                                Timber.v("Cached array recreated with size %d", count);
                            }

                            TimedDebug.addSplit("OPP_INIT", "Cached array created");
                            TimedDebug.dumpAndRemove("OPP_INIT");
                        })
                        .observeOn(Schedulers.computation())
                        .doOnNext(r -> TimedDebug.startSplit("OPP_WIN_PROCESS"))
                        .map(this::shiftWindowsIfNeeded)
                        .doOnNext(normalized -> {
                            // Each window in the lower half of a step from the cache top fires one
                            // run request while the limit is short of the source; throttleLast
                            // folds them together.
                            synchronized (syncPager)
                            {
                                for (ObservedWindow normalizedWindow : normalized)
                                {
                                    if (normalizedWindow.getStart() < LIMIT_BASE_STEP / 2 && !limitReached)
                                        innerInvalidation.accept(Unit.DEFAULT);
                                }
                            }
                        })
                        .map(windows -> windowPostprocessor.invoke(passCache.get(), windows))
                        .map(ws -> ObservedWindowUtils.normalizeWindowByStep(ws, WINDOW_STEP))
                        .map(ObservedWindowUtils::merge)
                        .map(ws -> ObservedWindowUtils.excludeLoadedWindows(ws, passCache.get()))

                        .distinctUntilChanged(List::equals)

                        .filter(preresult -> !preresult.isEmpty())
                        .doOnNext(rw -> Timber.v("SWIND ACCEPT %s", rw))
                        .doOnNext(preresult -> TimedDebug.addSplit("OPP_WIN_PROCESS", "Final"))
                        .doOnNext(r -> TimedDebug.dumpAndRemove("OPP_WIN_PROCESS"))

                        .observeOn(AdvancedSchedulers.dbUi())
                        .doOnNext(windows -> {
                            TimedDebug.startSplit("OPP_LOAD");

                            try
                            {
                                // The cached array holds the last `limit` items of the source
                                int offset = passOffset.get();

                                for (ObservedWindow window : windows)
                                {
                                    List<T> outer = sourceCall.invoke(window.getStart() + offset, window.getCount());
                                    TimedDebug.addSplit("OPP_LOAD", "LD_" + window);

                                    for (int i = 0; i < window.getCount(); i++)
                                    {
                                        int index = window.getStart() + i;
                                        // Rounded windows can reach past the cache end and the
                                        // source can return short lists, so slots outside either
                                        // range are skipped.
                                        boolean validIndex = index >= 0 && passCache.get().size() > index;
                                        boolean validOuter = i < outer.size();

                                        if (validIndex && validOuter)
                                        {
                                            T outerValue = outer.get(i);
                                            passCache.get().set(index, outerValue);
                                        }
                                    }

                                    TimedDebug.addSplit("OPP_LOAD", "POP_" + window);
                                }
                            } catch (Exception e)
                            {
                                // The run still publishes whatever slots were filled before the
                                // failure.
                                Timber.e(e, "Failed populating cached array");
                            }

                            TimedDebug.dumpAndRemove("OPP_LOAD");
                        })
                        // A pass that a newer reload has replaced publishes nothing.
                        .filter(l -> passCache.get() == cachedArray)
                        .doOnNext(l -> Timber.d("Send result to log_recycle"))
                        .doOnNext(l -> resultRelay.accept(new ArrayList<T>(passCache.get())))
                        .doOnNext(l -> Timber.d("Sent result to log_recycle"))
                        .map(s -> passCache.get())
                        .doOnError(t -> Timber.e(t, "Failed updating"))
                        .onErrorResumeNext(Observable.<List<T>>empty());
                })
                .onErrorReturn(r -> new ArrayList<T>())
                .subscribe(next -> Timber.v("Updated"), t -> Timber.e(t, "Failed updating"))
        );
    }

    /**
     * A zero count leaves the limit as it is, a limit above the count is cut to the count, and a
     * first run stops there. Otherwise each window of the last report, moved by the growth since
     * that report, adds one step when it lands within LIMIT_BASE_STEP of the top, capped at the
     * count. Example: limit 100, count 500 and a 100-item report with windows at 10 and 30 give
     * limit 300.
     */
    private void expandLimitIfNeeded(final boolean firstRun)
    {
        synchronized (syncPager)
        {
            if (activeCount == 0)
                return;

            if (limit > activeCount)
            {
                limit = activeCount;
                Timber.v("Shrinking limit: st%d", limit);
                return;
            }

            if (firstRun)
                return;

            RecyclerWindowReport report = windowRelay.getValue();
            // Slots added since the UI built its report; the offset is computed once, so it stays
            // the same as the limit grows in the loop.
            int relocation = limit - report.getItemsCount();

            for (ObservedWindow window : report.getWindows())
            {
                int normStart = window.getStart() + relocation;
                if (normStart < LIMIT_BASE_STEP && limit <= activeCount)
                {
                    Timber.v("Expanding limit: %d", normStart);
                    limit += LIMIT_BASE_STEP;
                    limit = Math.min(limit, activeCount);
                    Timber.v("Limit expanded to %d", limit);
                }

                if (limit >= activeCount)
                {
                    limitReached = true;
                }
            }
        }
    }

    /**
     * Maps window positions from the list size the UI reported to the current limit by adding the
     * difference, since the cache is aligned to the source end. Example: limit 200 and a 100-item
     * report move a window at 30 to 130.
     */
    private List<ObservedWindow> shiftWindowsIfNeeded(RecyclerWindowReport report)
    {
        synchronized (syncPager)
        {
            if (report.getItemsCount() != limit)
            {
                List<ObservedWindow> preset = new ArrayList<>(report.getWindows().size());

                int shift = limit - report.getItemsCount();
                Timber.d("Shifting windows for %d", shift);

                for (ObservedWindow oldWindow : report.getWindows())
                {
                    ObservedWindow newWindow = oldWindow.shift(shift);
                    preset.add(newWindow);
                }

                return preset;
            } else
                return report.getWindows();
        }
    }

    /**
     * Entry point for the UI; each report goes through the running pass, and a null report is
     * rejected.
     */
    public void updateWindows(RecyclerWindowReport report)
    {
        if (report == null)
            throw new IllegalArgumentException("Windows cannot be null");

        Timber.d("Windows changed to %s", report);
        windowRelay.accept(report);
    }

    @CheckResult
    public Observable<List<T>> observe()
    {
        // Builds the pipeline on the first call and again after dispose; later calls share the
        // running one.
        if (compositeDisposable == null)
        {
            compositeDisposable = new CompositeDisposable();
            init();
        }

        return resultRelay;
    }

    @Override
    public void dispose()
    {
        if (compositeDisposable != null)
        {
            // Stops the pipeline but keeps the relays' values, so a later observe restarts it from
            // the last report.
            compositeDisposable.dispose();
            compositeDisposable = null;
        }
    }

    @Override
    public boolean isDisposed()
    {
        // Also true before the first observe call, because the container is created lazily.
        return compositeDisposable == null;
    }

    /**
     * What the UI reports: how many items its list held and the windows it observes, in positions
     * within that list.
     */
    public static class RecyclerWindowReport
    {
        private int itemsCount;
        private List<ObservedWindow> windows;

        public RecyclerWindowReport(int itemsCount, List<ObservedWindow> windows)
        {
            this.itemsCount = itemsCount;
            this.windows = windows;
        }

        public int getItemsCount()
        {
            return itemsCount;
        }

        public List<ObservedWindow> getWindows()
        {
            return windows;
        }

        @Override
        public String toString()
        {
            return "RWR{" +
                    "c=" + itemsCount +
                    ", w=" + windows +
                    '}';
        }
    }
}
