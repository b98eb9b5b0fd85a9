/*
 * Contract for a push channel that can report, start and stop its subscription.
 */
package com.telnono.logic.push;

public interface PushManager {

    boolean isSubscribed();

    void subscribe();

    void unsubscribe();
}
