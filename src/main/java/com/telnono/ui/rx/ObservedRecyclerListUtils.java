/*
 * Turns scrolling of a RecyclerView that uses a LinearLayoutManager into a stream of
 * ObservedWindow values. Each window covers the visible item range, widened by padding on both
 * sides. observeList checks its arguments at call time and starts the stream with a window
 * computed right away. Each subscription then attaches its own scroll listener, which recomputes
 * the window on every scroll callback, and removes that listener when the subscription is
 * disposed.
 */
package com.telnono.ui.rx;

import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.telnono.commons.pager.ObservedWindow;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import timber.log.Timber;

/**
 * Contains Rx related utils functions for dealing with {@link RecyclerView}.
 * Can easily emit current observed window if there are any changes or even listener was just
 * registered.
 */

public final class ObservedRecyclerListUtils {

    private ObservedRecyclerListUtils() {
    }

    @CheckResult
    public static Observable<ObservedWindow> observeList(RecyclerView recycler, int padding) {
        // These checks throw when observeList is called, not when the result is subscribed.
        if (recycler == null) {
            throw new NullPointerException("No view found");
        }
        if (padding < 0) {
            throw new IllegalArgumentException("Padding can't be negative");
        }
        if (!(recycler.getLayoutManager() instanceof LinearLayoutManager)) {
            throw new IllegalArgumentException("Only linear layout is supported");
        }

        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recycler.getLayoutManager();

        // One listener per subscription, pointed at that subscription's own emitter.
        return Observable.<ObservedWindow>create(source -> {
            RecyclerViewScrollListener listener = new RecyclerViewScrollListener(padding,
                    linearLayoutManager);
            listener.setSubs(source);
            source.setCancellable(() -> {
                // remove listener
                recycler.removeOnScrollListener(listener);
            });
            // The cancellable is registered before the listener is added. The startWith window is
            // computed once when observeList runs, so later subscribers first get that same
            // earlier snapshot.
            recycler.addOnScrollListener(listener);
        })
                // initial window (anchor to recycler view visibility)
                .startWith(generateObservedWindow(linearLayoutManager, padding));
    }

    @NonNull
    private static ObservedWindow generateObservedWindow(LinearLayoutManager linearLayoutManager, int padding) {
        // Example: first visible item 10, last visible 14 and padding 3 give first 7, last 17 and
        // count 10. Near the top the start can go below zero: first visible 1 with padding 3 gives
        // -2.
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition() - padding;
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition() + padding;
        final int count = lastItemPosition - firstItemPosition;

        // position relative to recycler's adapter
        ObservedWindow window =
                new ObservedWindow(firstItemPosition, count);
        Timber.v("Posting window %s", window);
        return window;
    }


    private static class RecyclerViewScrollListener extends RecyclerView.OnScrollListener {


        private final LinearLayoutManager linearLayoutManager;
        private final int padding;
        private ObservableEmitter<ObservedWindow> subs;

        RecyclerViewScrollListener(int padding, LinearLayoutManager linearLayoutManager) {
            this.padding = padding;
            this.linearLayoutManager = linearLayoutManager;
        }

        public void setSubs(ObservableEmitter<ObservedWindow> subs) {
            this.subs = subs;
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            final ObservedWindow newWindow = generateObservedWindow(linearLayoutManager, padding);
            // Emits on every scroll callback, even when the window is the same as before.
            subs.onNext(newWindow);
        }

    }
}
