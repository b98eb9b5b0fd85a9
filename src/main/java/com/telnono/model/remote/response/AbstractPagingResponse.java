package com.telnono.model.remote.response;

import java.util.List;

/**
 * One page of a listing. Concrete, so Gson can build it for any item type.
 */
public class AbstractPagingResponse<T> {
    private List<T> results;

    public List<T> getResults() {
        return results;
    }
}
