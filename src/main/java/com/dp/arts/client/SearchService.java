package com.dp.arts.client;

import com.dp.arts.client.request.Request;
import com.dp.arts.client.response.Response;

/**
 * Search abstraction that, unlike SearchClient.search, declares no checked exceptions.
 */
public interface SearchService {
    /**
     * The operation got the search result.
     * @param request the request.
     * @return response of the search result.
     */
    public Response search(Request request);
}
