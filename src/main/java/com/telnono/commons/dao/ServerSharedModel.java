/*
 * Models identified on the server by a string remote id.
 */
package com.telnono.commons.dao;

public interface ServerSharedModel {
    String getRemoteId();
}
