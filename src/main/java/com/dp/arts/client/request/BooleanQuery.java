package com.dp.arts.client.request;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the queries that combine sub-queries; callers add to the live list.
 */
public abstract class BooleanQuery extends Query {

    private static final long serialVersionUID = -1850624364946853032L;

    /**
     * Sub-queries are written in the order added, e.g. or(term(cityid,1,2),and(...)).
     */
    private List<Query> queryList = new ArrayList<Query>();

    public List<Query> getQueryList() {

        return queryList;
    }
}
