/*
 * Immutable range of list positions made of a start, which may be negative, and a count that is
 * not negative; the getters clip the part below zero. The pager rounds, joins and compares these
 * ranges to decide what to load.
 */
package com.telnono.commons.pager;

public class ObservedWindow
{
    public static final ObservedWindow EMPTY = new ObservedWindow(0, 0);

    /**
     * Example: index 5 and range 10 give start -5 and count 20, which read back as start 0, count
     * 15 and end 15.
     */
    public static ObservedWindow createCentric(int index, int range)
    {
        return new ObservedWindow(index - range, range + range);
    }

    private final int start;
    private final int count;

    public ObservedWindow(int start, int count)
    {
        if (count < 0)
            throw new IllegalArgumentException("Count must be >= 0");

        this.start = start;
        this.count = count;
    }

    public int getStart()
    {
        if (start < 0)
            return 0;

        return start;
    }

    /**
     * Uses the raw start, so clipping a negative start does not move the end.
     */
    public int getEnd()
    {
        return start + count;
    }

    public int getCount()
    {
        if (start < 0)
            return count + start;
        return count;
    }

    public ObservedWindow shift(int shift)
    {
        return new ObservedWindow(start + shift, count);
    }

    /**
     * Both ends are inclusive, so windows that only touch, one ending at 20 and one starting at
     * 20, intersect; an empty window on either side throws.
     */
    public boolean intersects(ObservedWindow el)
    {
        if (this.isEmpty() || el.isEmpty())
            throw new IllegalStateException("No operations on empty windows");

        if (this.getEnd() < el.getStart())
            return false;

        return this.getStart() <= el.getEnd();
    }

    public ObservedWindow unite(ObservedWindow el)
    {
        if (this.isEmpty() || el.isEmpty())
            throw new IllegalStateException("No operations on empty windows");

        int minStart = Math.min(this.getStart(), el.getStart());
        int maxEnd = Math.max(this.getEnd(), el.getEnd());
        return new ObservedWindow(minStart, maxEnd - minStart);
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof ObservedWindow)) return false;

        ObservedWindow that = (ObservedWindow) o;

        // Compares the raw fields, so two windows that read back the same after clipping can still
        // be unequal.
        if (start != that.start) return false;
        return count == that.count;
    }

    public boolean isEmpty()
    {
        return count <= 0;
    }

    @Override
    public int hashCode()
    {
        return start + count;
    }

    @Override
    public String toString()
    {
        return String.format("ObsWin [%d,%d]", this.getStart(), this.getEnd());
    }
}
