/*
 * Contract with one method that returns the user token as a string.
 */
package com.telnono.commons;

public interface TokenProvider {

    String getUserToken();
}
