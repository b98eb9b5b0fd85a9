/*
 * Helpers the pager chains on lists of windows: rounding each window to a step, joining any
 * windows that touch or overlap, and dropping the windows whose slots in a list are all filled.
 */
package com.telnono.commons.pager;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public final class ObservedWindowUtils
{
    private ObservedWindowUtils()
    {

    }

    /**
     * Runs mergeStep on a copy until no two windows intersect. Each join puts its result at the
     * end, so the output order can differ from the input. An empty window in the list makes
     * intersects throw.
     */
    public static List<ObservedWindow> merge(List<ObservedWindow> windows)
    {
        Timber.v("Merging windows %s", windows);

        List<ObservedWindow> merged = new ArrayList<>(windows);

        boolean merge = true;
        while (merge)
        {
            merge = mergeStep(merged);

            if (merge)
                Timber.v("Merging windows step %s", merged);
        }

        Timber.v("Merged windows result %s", merged);
        return merged;
    }

    public static List<ObservedWindow> normalizeWindowByStep(List<ObservedWindow> windows, int step)
    {
        List<ObservedWindow> normalized = new ArrayList<>(windows.size());

        for (ObservedWindow window : windows)
        {
            // Example with step 20: start 45 and count 7 give start 40 and count 40; a count below
            // one step gets an extra step. The count is taken from the floored start, so the
            // window's end stays covered.
            int start = (window.getStart() / step) * step;
            int count = (int) (Math.ceil(((double) window.getEnd() - start) / step) * step);

            if (window.getCount() < step)
                count += step;

            ObservedWindow output = new ObservedWindow(start, count);
            normalized.add(output);
        }

        return normalized;
    }

    /**
     * A window is kept when any slot from its start through its end, the end included, is null.
     * Positions outside the list are ignored, so a window wholly past the list end is dropped.
     * Example: a 100-slot list in which only slot 45 is null keeps a window from 40 to 80 and
     * drops one from 120 to 140.
     */
    public static List<ObservedWindow> excludeLoadedWindows(List<ObservedWindow> source, List list)
    {
        List<ObservedWindow> result = new ArrayList<>(source.size());

        for (ObservedWindow sourceWindow : source)
        {
            boolean loaded = true;
            for (int i = sourceWindow.getStart(); i <= sourceWindow.getEnd(); i++)
            {
                boolean indexValid = i >= 0 && list.size() > i;

                if (indexValid)
                {
                    boolean itemIsLoaded = list.get(i) != null;
                    if (!itemIsLoaded)
                    {
                        loaded = false;
                    }
                }
            }

            if (!loaded)
            {
                result.add(sourceWindow);
            }
        }

        return result;
    }

    /**
     * Joins the first intersecting pair it finds and returns true, or returns false when no pair
     * intersects. remove matches by equals, so with duplicate windows it takes the first equal
     * entries.
     */
    private static boolean mergeStep(List<ObservedWindow> windows)
    {
        for (int start = 0; start < windows.size(); start++)
        {
            ObservedWindow first = windows.get(start);

            for (int end = 0; end < windows.size(); end++)
            {
                if (start == end)
                    continue;

                ObservedWindow second = windows.get(end);

                if (first.intersects(second))
                {
                    ObservedWindow merged = first.unite(second);
                    windows.remove(first);
                    windows.remove(second);
                    windows.add(merged);

                    return true;
                }
            }
        }

        return false;
    }
}
