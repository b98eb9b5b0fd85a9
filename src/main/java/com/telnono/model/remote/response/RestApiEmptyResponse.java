package com.telnono.model.remote.response;

/**
 * Stands for an answer whose body is not read.
 */
public class RestApiEmptyResponse {
}
