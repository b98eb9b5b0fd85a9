package com.telnono.commons.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.telnono.commons.pager.ObservablePagerProvider.RecyclerWindowReport;
import com.telnono.commons.rx.Call;
import com.telnono.commons.rx.Unit;

import io.reactivex.Flowable;

import io.reactivex.observers.TestObserver;
import io.reactivex.processors.BehaviorProcessor;
import io.reactivex.processors.PublishProcessor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;

import org.junit.Test;

/**
 * The paging the chat log rests on: the pager keeps the tail of the chat, loads the rows the list
 * shows, and grows towards older messages when the list nears the top of its page.
 */
public class PagingRulesTest {

    @Test
    public void windowsAreAlignedMergedAndSkippedWhenLoaded() {
        // Rows 45..51 are loaded in whole steps of 20, one step more for a short window.
        assertEquals(Collections.singletonList(new ObservedWindow(40, 40)),
                ObservedWindowUtils.normalizeWindowByStep(Collections.singletonList(new ObservedWindow(45, 7)), 20));
        // A whole step of rows off the grid still has its last row loaded.
        assertEquals(Collections.singletonList(new ObservedWindow(20, 40)),
                ObservedWindowUtils.normalizeWindowByStep(Collections.singletonList(new ObservedWindow(39, 20)), 20));
        // Touching windows become one; others stay apart.
        List<ObservedWindow> merged = ObservedWindowUtils.merge(
                Arrays.asList(new ObservedWindow(0, 20), new ObservedWindow(20, 20), new ObservedWindow(60, 10)));
        assertEquals(2, merged.size());
        assertTrue(merged.contains(new ObservedWindow(0, 40)) && merged.contains(new ObservedWindow(60, 10)));
        // Windows over loaded rows or past the list are not loaded again.
        List<Integer> rows = new ArrayList<>(Collections.nCopies(60, 1));
        rows.set(45, null);
        assertEquals(Collections.singletonList(new ObservedWindow(40, 10)), ObservedWindowUtils.excludeLoadedWindows(
                Arrays.asList(new ObservedWindow(0, 20), new ObservedWindow(40, 10), new ObservedWindow(100, 20)), rows));
        // A window around the first rows is clipped at the top.
        ObservedWindow centric = ObservedWindow.createCentric(3, 5);
        assertEquals(0, centric.getStart());
        assertEquals(8, centric.getCount());
    }

    @Test
    public void tailIsPagedAndGrowsTowardsOlderMessages() throws Exception {
        ObservablePagerProvider<Integer> pager = pager(250);
        TestObserver<List<Integer>> pages = pager.observe().test();

        // The empty list at first shows its bottom: the last rows of the last 100 are loaded.
        pager.updateWindows(new RecyclerWindowReport(0, Collections.singletonList(new ObservedWindow(-6, 10))));
        List<Integer> page = await(pages, p -> p.size() == 100 && p.get(99) != null);
        assertEquals(249, (int) page.get(99));
        assertEquals(230, (int) page.get(80));
        assertNull(page.get(79));

        // Near the top of the page, 100 older rows are added before it, and the rows looked at are
        // loaded at their new place.
        pager.updateWindows(new RecyclerWindowReport(100, Collections.singletonList(new ObservedWindow(5, 10))));
        page = await(pages, p -> p.size() == 200 && p.get(105) != null);
        assertEquals(155, (int) page.get(105));
        pager.dispose();
    }

    @Test
    public void shortChatIsLoadedWhole() throws Exception {
        ObservablePagerProvider<Integer> pager = pager(30);
        TestObserver<List<Integer>> pages = pager.observe().test();

        pager.updateWindows(new RecyclerWindowReport(0, Collections.singletonList(new ObservedWindow(-6, 10))));
        List<Integer> page = await(pages, p -> p.size() == 30 && p.get(29) != null);
        assertEquals(29, (int) page.get(29));
        pager.dispose();
    }

    @Test
    public void chatEmptiedAndWrittenToAgainShowsTheNewMessage() throws Exception {
        AtomicInteger count = new AtomicInteger(1);
        AtomicInteger counted = new AtomicInteger();
        PublishProcessor<Unit> changes = PublishProcessor.create();
        ObservablePagerProvider<Integer> pager = pager(changes, () -> {
            counted.incrementAndGet();
            return count.get();
        });
        TestObserver<List<Integer>> pages = pager.observe().test();
        pager.updateWindows(new RecyclerWindowReport(0, Collections.singletonList(new ObservedWindow(-5, 10))));
        await(pages, p -> p.size() == 1 && p.get(0) != null);

        // The only message is deleted, then a new one arrives; the list still reports its window.
        count.set(0);
        int passes = counted.get();
        changes.onNext(Unit.DEFAULT);
        long end = System.currentTimeMillis() + 10000;
        while (counted.get() == passes) {
            assertTrue("the pager counts the emptied chat", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        int published = pages.values().size();
        count.set(1);
        changes.onNext(Unit.DEFAULT);
        await(pages, published, p -> p.size() == 1 && p.get(0) != null);
        pager.dispose();
    }

    @Test
    public void aReloadThatFailsToCountLeavesLaterChangesShown() throws Exception {
        AtomicInteger count = new AtomicInteger(1);
        AtomicBoolean fail = new AtomicBoolean();
        PublishProcessor<Unit> changes = PublishProcessor.create();
        ObservablePagerProvider<Integer> pager = pager(changes, () -> {
            if (fail.getAndSet(false)) {
                throw new IllegalStateException("the count query failed");
            }
            return count.get();
        });
        TestObserver<List<Integer>> pages = pager.observe().test();
        pager.updateWindows(new RecyclerWindowReport(0, Collections.singletonList(new ObservedWindow(-5, 10))));
        await(pages, p -> p.size() == 1 && p.get(0) != null);

        // One reload fails to count the chat; a later change must still be shown.
        fail.set(true);
        changes.onNext(Unit.DEFAULT);
        long end = System.currentTimeMillis() + 10000;
        while (fail.get()) {
            assertTrue("the pager reloads", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        count.set(2);
        changes.onNext(Unit.DEFAULT);
        List<Integer> page = await(pages, p -> p.size() == 2 && p.get(1) != null);
        assertEquals(1, (int) page.get(1));
        pager.dispose();
    }

    /**
     * A pager over the numbers 0..count-1, as the chat presenter builds it over a chat's messages:
     * the table's change stream emits once when subscribed, as RxRoom's does, and the page query
     * takes LIMIT / OFFSET, a negative OFFSET read as 0 as SQLite does.
     */
    private static ObservablePagerProvider<Integer> pager(int count) {
        return pager(BehaviorProcessor.createDefault(Unit.DEFAULT), () -> count);
    }

    private static ObservablePagerProvider<Integer> pager(Flowable<Unit> changes, Call<Integer> count) {
        return new ObservablePagerProvider<>(changes, count, () -> 0, (offset, limit) -> {
            List<Integer> rows = new ArrayList<>();
            for (int i = Math.max(0, offset); i < Math.min(count.call(), Math.max(0, offset) + limit); i++) {
                rows.add(i);
            }
            return rows;
        }, (rows, windows) -> windows);
    }

    private static List<Integer> await(TestObserver<List<Integer>> pages, Predicate<List<Integer>> condition)
            throws InterruptedException {
        return await(pages, 0, condition);
    }

    /** The first page, from the given one on, that meets the condition. */
    private static List<Integer> await(TestObserver<List<Integer>> pages, int from, Predicate<List<Integer>> condition)
            throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            List<List<Integer>> published = new ArrayList<>(pages.values());
            for (List<Integer> page : published.subList(Math.min(from, published.size()), published.size())) {
                if (condition.test(page)) {
                    return page;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("No such page in " + pages.values().size() + " pages");
    }
}
