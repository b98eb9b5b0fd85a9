package com.telnono.commons.debug;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import timber.log.Timber;

/**
 * Profiling by tag: startSplit opens a session, addSplit records the time since the previous split
 * under a label, and dumpAndRemove logs all splits with the total and drops the session. Sessions
 * are keyed by tag only, so starting a tag again restarts it; splits and dumps of a tag that was
 * never started are ignored.
 */
public final class TimedDebug {

    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();

    private TimedDebug() {
    }

    public static void startSplit(String tag) {
        SESSIONS.put(tag, new Session());
    }

    public static void addSplit(String tag, String label) {
        final Session session = SESSIONS.get(tag);
        if (session != null) {
            session.split(label);
        }
    }

    public static void dumpAndRemove(String tag) {
        final Session session = SESSIONS.remove(tag);
        if (session != null) {
            Timber.v("%s: %s", tag, session.dump());
        }
    }

    private static final class Session {
        private static final long NANOS_IN_MILLI = 1000000L;
        private final long start = System.nanoTime();
        private final StringBuilder splits = new StringBuilder();
        private long last = start;

        synchronized void split(String label) {
            final long now = System.nanoTime();
            splits.append(label).append(' ').append((now - last) / NANOS_IN_MILLI).append(" ms, ");
            last = now;
        }

        synchronized String dump() {
            return splits.toString() + "total " + (System.nanoTime() - start) / NANOS_IN_MILLI + " ms";
        }
    }
}
